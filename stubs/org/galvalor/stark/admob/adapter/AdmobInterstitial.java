// Stand-in for the AdMob adapter module (an ad network, not available here): its interstitials.
package org.galvalor.stark.admob.adapter;

public class AdmobInterstitial extends AdmobLoader {
    public AdmobInterstitial() {
        super(false);
    }
}
