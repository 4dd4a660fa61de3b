/*
 * StarkAdListener's load callbacks with the loaded ad typed as RewardVideoAd.
 */
package org.galvalor.stark.openapi;

public interface RewardVideoAdListener extends StarkAdListener<RewardVideoAd> {
}
