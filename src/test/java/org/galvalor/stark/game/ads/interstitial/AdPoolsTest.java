/*
 * Exercises InterstitialPool and RewardPool with Mockito ads whose weight, SDK class name and
 * expiry come from ad(). Both pools hand out ads lowest weight first through pollValidAd, name
 * only some SDKs in getSdkNames, and destroy expired or destroyed ads instead of handing them out.
 * The second test adds an ad from another thread while the pool is checking one it already holds.
 */
package org.galvalor.stark.game.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.galvalor.stark.game.ads.reward.RewardPool;
import org.galvalor.stark.openapi.BaseWrapperAd;
import org.galvalor.stark.openapi.InterstitialWrapperAd;
import org.galvalor.stark.openapi.RewardVideoAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPoolsTest {
    /**
     * Every mock reports itself loaded; valid only sets isExpired to its negation. Unstubbed calls
     * such as isDestroyed return false by Mockito's default, and destroy() only records the call
     * for verify.
     */
    private static <A extends BaseWrapperAd<?, ?>> A ad(Class<A> type, int weight, String sdk, boolean valid) {
        A ad = mock(type);
        when(ad.getWeight()).thenReturn(weight);
        when(ad.getSampleClassName()).thenReturn(sdk);
        when(ad.isAdLoaded()).thenReturn(true);
        when(ad.isExpired()).thenReturn(!valid);
        return ad;
    }

    @Test
    public void poolsServeTheLowestWeightFirstAndDropInvalidAds() {
        InterstitialPool interstitials = InterstitialPool.getInstance();
        InterstitialWrapperAd heavy = ad(InterstitialWrapperAd.class, 3, "a.IronSourceInterstitial", true);
        InterstitialWrapperAd light = ad(InterstitialWrapperAd.class, 1, "a.UnityInterstitial", true);
        InterstitialWrapperAd admob = ad(InterstitialWrapperAd.class, 2, "a.AdmobInterstitial", true);
        InterstitialWrapperAd expired = ad(InterstitialWrapperAd.class, 0, "a.UnityInterstitial", false);
        InterstitialWrapperAd destroyed = ad(InterstitialWrapperAd.class, 0, "a.IronSourceInterstitial", true);
        when(destroyed.isDestroyed()).thenReturn(true);
        interstitials.add(heavy);
        interstitials.add(expired);
        interstitials.add(light);
        interstitials.add(admob);
        assertTrue(interstitials.isFull());
        // Only the two listed sdks are named; the expired ad is dropped and destroyed.
        assertEquals("a.UnityInterstitial,a.IronSourceInterstitial,", interstitials.getSdkNames());
        verify(expired).destroy();
        interstitials.add(destroyed);
        // The destroyed ad has weight 0, the lowest, yet light comes out first and the destroyed
        // ad is destroyed rather than returned.
        assertSame(light, interstitials.pollValidAd());
        verify(destroyed).destroy();
        assertSame(admob, interstitials.pollValidAd());
        assertSame(heavy, interstitials.pollValidAd());
        assertNull(interstitials.pollValidAd());
        assertFalse(interstitials.hasAds());

        RewardPool rewards = RewardPool.getInstance();
        RewardVideoAd facebook = ad(RewardVideoAd.class, 2, "a.FacebookReward", true);
        RewardVideoAd admobReward = ad(RewardVideoAd.class, 1, "a.AdmobRewardAd", true);
        RewardVideoAd expiredReward = ad(RewardVideoAd.class, 0, "a.AdmobRewardAd", false);
        rewards.add(facebook);
        rewards.add(expiredReward);
        rewards.add(admobReward);
        // Every sdk but Facebook's is named.
        assertEquals("a.AdmobRewardAd,", rewards.getSdkNames());
        verify(expiredReward).destroy();
        // Leaving Facebook out of the names neither drops nor destroys its ad; it is still polled
        // after the Admob ad, weight 2 after weight 1.
        verify(facebook, never()).destroy();
        assertSame(admobReward, rewards.pollValidAd());
        assertSame(facebook, rewards.pollValidAd());
        assertNull(rewards.pollValidAd());
        // A null entry is dropped without a destroy.
        rewards.add(null);
        assertEquals("", rewards.getSdkNames());
        assertFalse(rewards.hasAds());
    }

    @Test
    public void anAdLoadedWhileNamesAreListedWaitsForTheListing() throws Exception {
        RewardPool rewards = RewardPool.getInstance();
        RewardVideoAd listed = ad(RewardVideoAd.class, 1, "a.AdmobRewardAd", true);
        RewardVideoAd loaded = ad(RewardVideoAd.class, 2, "a.MoPubReward", true);
        Thread adding = new Thread(() -> rewards.add(loaded));
        // The load finishes on another thread while the pool checks the listed ad.
        when(listed.isAdLoaded()).thenAnswer(call -> {
            adding.start();
            adding.join(500);
            return true;
        }).thenReturn(true);
        rewards.add(listed);
        // Only the listed ad is named, so the concurrent add did not land in this listing.
        assertEquals("a.AdmobRewardAd,", rewards.getSdkNames());
        // Joining here puts the loaded ad surely in the pool before polling, which then gives
        // weight 1 before weight 2.
        adding.join();
        assertSame(listed, rewards.pollValidAd());
        assertSame(loaded, rewards.pollValidAd());
    }
}
