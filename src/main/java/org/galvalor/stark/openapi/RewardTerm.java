package org.galvalor.stark.openapi;

/**
 * The reward a rewarded ad grants, handed to onRewarded.
 */
public class RewardTerm {
}
