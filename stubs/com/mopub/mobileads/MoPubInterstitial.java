// Stand-in for the MoPub SDK's MoPubInterstitial class (an ad service, not available here): loads, shows and destroys one interstitial for an ad unit id, with callbacks posted to the main looper.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.MoPub;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (!MoPub.isSdkInitialized()) {
            post("failed", MoPubErrorCode.SDK_NOT_INITIALIZED);
        } else if (TextUtils.isEmpty(adUnitId)) {
            post("failed", MoPubErrorCode.MISSING_AD_UNIT_ID);
        } else {
            post("loaded", null);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Here show returns nothing, does nothing when not ready, and dismisses right after showing;
     * MoPub's show returns whether it showed, and dismissal waits for the user.
     */
    public void show() {
        if (ready) {
            ready = false;
            post("shown", null);
            post("dismissed", null);
        }
    }

    public void destroy() {
        listener = null;
        ready = false;
    }

    private void post(final String event, final MoPubErrorCode errorCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (event.equals("loaded")) {
                    ready = true;
                }
                if (listener == null) {
                    return;
                }
                if (event.equals("loaded")) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                } else if (event.equals("failed")) {
                    listener.onInterstitialFailed(MoPubInterstitial.this, errorCode);
                } else if (event.equals("shown")) {
                    listener.onInterstitialShown(MoPubInterstitial.this);
                } else {
                    listener.onInterstitialDismissed(MoPubInterstitial.this);
                }
            }
        });
    }
}
