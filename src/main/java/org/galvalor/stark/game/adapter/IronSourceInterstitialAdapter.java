/*
 * Connects the game's interstitial adapter contract to the IronSource SDK's static API.
 * initActivity starts IronSource only when the manifest meta-data key com.ironsource.sdk.appKey
 * gives a non-empty value, then passes on the app's consent and registers ironSourceListener. load
 * and show call IronSource directly and report ad events. Results arrive later through
 * ironSourceListener, which sends load outcomes to loadListener and display events to
 * interstitialListener. Both listeners can be set at any time and are null-checked wherever they
 * are used.
 */
package org.galvalor.stark.game.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import org.galvalor.stark.common.AppUtils;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.base.InterstitialAdapterBase;
import org.galvalor.stark.game.core.GameContext;
import org.galvalor.stark.game.report.AdEventReporter;
import org.galvalor.stark.openapi.ConsentHelper;

public class IronSourceInterstitialAdapter extends InterstitialAdapterBase {

    private GameInterstitialAdListener interstitialListener;
    private AdLoadListener loadListener;

    /**
     * Left empty because all setup needs an Activity, so it happens in initActivity.
     */
    @Override
    public void init(Context app) {

    }

    @Override
    public void initActivity(Activity activity) {
        if (activity != null) {
            // With a null or empty key, nothing below runs and the listener is not registered, so
            // no load callback reaches loadListener through this adapter.
            final String appKey = AppUtils.getMetaDataString(activity.getApplicationContext(), "com.ironsource.sdk.appKey");
            if (!TextUtils.isEmpty(appKey)) {
                // Both ad units are requested here, and the reward adapter makes the same init
                // call.
                IronSource.init(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
                IronSource.setConsent(ConsentHelper.hasConsent());
                IronSource.setInterstitialListener(ironSourceListener);
            }
        }
    }

    @Override
    public void load(Activity activity) {
        // The event is reported before the request is made. Success or failure arrives later in
        // onInterstitialAdReady or onInterstitialAdLoadFailed.
        AdEventReporter.report("source_ironsource_sdk", "type_interstitial", "ad_load");
        IronSource.loadInterstitial();
    }

    @Override
    public boolean show() {
        // Returns true without checking isInterstitialReady, so callers that need to know whether
        // an ad can play must check isReady first.
        IronSource.showInterstitial();
        return true;
    }

    @Override
    public boolean isReady() {
        return IronSource.isInterstitialReady();
    }

    @Override
    public void setAdLoadListener(AdLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void setInterstitialAdListener(GameInterstitialAdListener listener) {
        this.interstitialListener = listener;
    }

    /**
     * Created with the adapter instance, so it exists before initActivity registers it. It reads
     * the listener fields on each call, so listeners set after registration still get events.
     */
    InterstitialListener ironSourceListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            AdEventReporter.reportWithValue("source_ironsource_sdk", "type_interstitial", "ad_success", "200");
            if(loadListener != null) {
                loadListener.onAdLoadSuccess();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            // The failure event is reported only when a message exists, but loadListener is told
            // in both cases, possibly with a null message.
            if (ironSourceError.getErrorMessage() != null) {
                AdEventReporter.reportWithValue("source_ironsource_sdk", "type_interstitial", "ad_failed", ironSourceError.getErrorMessage());
            }

            if(loadListener != null) {
                loadListener.onAdFail(ironSourceError.getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdOpened() {
            AdEventReporter.report("source_ironsource_sdk", "type_interstitial", "ad_show");

            if(interstitialListener != null) {
                interstitialListener.onAdImpressed();
            }
        }

        // Empty because the impression is already reported and forwarded in
        // onInterstitialAdOpened.
        @Override
        public void onInterstitialAdShowSucceeded() {

        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            // The listener has no failure callback, so the game hears the flow is over as a close.
            if(interstitialListener != null) {
                interstitialListener.onAdClosed();
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            AdEventReporter.report("source_ironsource_sdk", "type_interstitial", "ad_click");

            if(interstitialListener != null) {
                interstitialListener.onAdClicked();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            AdEventReporter.report("source_ironsource_sdk", "type_interstitial", "ad_close");

            if(interstitialListener != null) {
                interstitialListener.onAdClosed();
            }
        }
    };

    @Override
    public void onActivityCreate(Activity activity) {
        // super runs first, then init (a no-op here), then initActivity, so the SDK starts on each
        // activity creation that has an app key.
        super.onActivityCreate(activity);
        init(GameContext.appContext);
        initActivity(activity);
    }
}
