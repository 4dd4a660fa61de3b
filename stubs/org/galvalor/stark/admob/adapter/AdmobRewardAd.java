// Stand-in for the AdMob adapter module (an ad network, not available here): its rewarded videos.
package org.galvalor.stark.admob.adapter;

public class AdmobRewardAd extends AdmobLoader {
    public AdmobRewardAd() {
        super(true);
    }
}
