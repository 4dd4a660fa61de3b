/*
 * Interstitial ad type: the private constructor fixes AdType.INTERSTITIAL, so instances come only
 * from the nested Builder, which hands a new ad to the base builder.
 */
package org.galvalor.stark.openapi;

import android.content.Context;

public class InterstitialWrapperAd extends BaseWrapperAd<InterstitialWrapperAd, InterstitialWrapperAdOptions> {
    private InterstitialWrapperAd(Context context, String unitId, String positionId) {
        super(context, unitId, positionId, AdType.INTERSTITIAL);
    }

    /**
     * Narrows setEvents to the interstitial listener type.
     */
    public void setEventListener(InterstitialWrapperEventListener listener) {
        setEvents(listener);
    }

    public static class Builder extends BaseWrapperAd.Builder<InterstitialWrapperAd, InterstitialWrapperAdOptions> {
        public Builder(Context context, String unitId, String positionId) {
            super(new InterstitialWrapperAd(context, unitId, positionId));
        }
    }
}
