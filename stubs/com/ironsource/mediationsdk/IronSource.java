// Stand-in for the IronSource SDK's IronSource class (an ad service, not available here): init with ad units, consent, and interstitial and rewarded video ads whose callbacks are posted to the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static final Set<AD_UNIT> initializedUnits = EnumSet.noneOf(AD_UNIT.class);
    private static String appKey;
    private static boolean consent;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        if (appKey != null || TextUtils.isEmpty(key) || adUnits == null) {
            return;
        }
        appKey = key;
        initializedUnits.addAll(Arrays.asList(adUnits));
        if (initializedUnits.contains(AD_UNIT.REWARDED_VIDEO)) {
            post(true, "available", null);
        }
    }

    public static void setConsent(boolean granted) {
        consent = granted;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadInterstitial() {
        if (initializedUnits.contains(AD_UNIT.INTERSTITIAL)) {
            post(false, "ready", null);
        } else {
            post(false, "loadFailed", new IronSourceError(508, "Interstitial was not initialized"));
        }
    }

    /**
     * The whole display is posted at once, opened, show succeeded and closed, with no user; in the
     * IronSource SDK the close comes only when the user dismisses the ad.
     */
    public static void showInterstitial() {
        if (!interstitialReady) {
            post(false, "showFailed", new IronSourceError(509, "No interstitial ready to show"));
            return;
        }
        interstitialReady = false;
        post(false, "opened", null);
        post(false, "showSucceeded", null);
        post(false, "closed", null);
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Playback runs from unavailable to closed in one go, reward included, and a new video is
     * available straight after; in the IronSource SDK the reward and close wait for the user to
     * watch and close the video.
     */
    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) {
            post(true, "showFailed", new IronSourceError(509, "No rewarded video available to show"));
            return;
        }
        rewardedVideoAvailable = false;
        post(true, "unavailable", null);
        post(true, "opened", null);
        post(true, "started", null);
        post(true, "ended", null);
        post(true, "rewarded", null);
        post(true, "closed", null);
        post(true, "available", null);
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    private static void post(final boolean rewarded, final String event, final IronSourceError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (rewarded) {
                    tellRewardedVideo(event, error);
                } else {
                    tellInterstitial(event, error);
                }
            }
        });
    }

    private static void tellInterstitial(String event, IronSourceError error) {
        if (event.equals("ready")) {
            interstitialReady = true;
        }
        InterstitialListener listener = interstitialListener;
        if (listener == null) {
            return;
        }
        switch (event) {
            case "ready":
                listener.onInterstitialAdReady();
                break;
            case "loadFailed":
                listener.onInterstitialAdLoadFailed(error);
                break;
            case "opened":
                listener.onInterstitialAdOpened();
                break;
            case "showSucceeded":
                listener.onInterstitialAdShowSucceeded();
                break;
            case "showFailed":
                listener.onInterstitialAdShowFailed(error);
                break;
            default:
                listener.onInterstitialAdClosed();
                break;
        }
    }

    private static void tellRewardedVideo(String event, IronSourceError error) {
        if (event.equals("available")) {
            rewardedVideoAvailable = true;
        }
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener == null) {
            return;
        }
        switch (event) {
            case "available":
                listener.onRewardedVideoAvailabilityChanged(true);
                break;
            case "unavailable":
                listener.onRewardedVideoAvailabilityChanged(false);
                break;
            case "opened":
                listener.onRewardedVideoAdOpened();
                break;
            case "started":
                listener.onRewardedVideoAdStarted();
                break;
            case "ended":
                listener.onRewardedVideoAdEnded();
                break;
            case "rewarded":
                listener.onRewardedVideoAdRewarded(new Placement());
                break;
            case "showFailed":
                listener.onRewardedVideoAdShowFailed(error);
                break;
            default:
                listener.onRewardedVideoAdClosed();
                break;
        }
    }
}
