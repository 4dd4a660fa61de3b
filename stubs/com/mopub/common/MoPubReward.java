// Stand-in for the MoPub SDK's MoPubReward class (an ad service, not available here): handed to the rewarded video completion callback; nothing reads it.
package com.mopub.common;

/**
 * Empty here; MoPub's reward carries a label and amount.
 */
public class MoPubReward {
}
