/*
 * Rewarded-video ad type: the private constructor fixes AdType.REWARD_VIDEO, so instances come
 * only from the nested Builder, which hands a new ad to the base builder.
 */
package org.galvalor.stark.openapi;

import android.content.Context;

public class RewardVideoAd extends BaseWrapperAd<RewardVideoAd, RewardVideoAdOptions> {
    private RewardVideoAd(Context context, String unitId, String positionId) {
        super(context, unitId, positionId, AdType.REWARD_VIDEO);
    }

    /**
     * Narrows setEvents to the rewarded-video listener type.
     */
    public void setRewardAdEventListener(RewardVideoEventListener listener) {
        setEvents(listener);
    }

    public static class Builder extends BaseWrapperAd.Builder<RewardVideoAd, RewardVideoAdOptions> {
        public Builder(Context context, String unitId, String positionId) {
            super(new RewardVideoAd(context, unitId, positionId));
        }
    }
}
