// Stand-in for the IronSource SDK's Placement class (an ad service, not available here): handed to rewarded video callbacks; nothing reads it.
package com.ironsource.mediationsdk.model;

/**
 * Empty here; IronSource's Placement carries the reward name and amount.
 */
public class Placement {
}
