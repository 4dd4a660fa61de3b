/*
 * Loads interstitial ads into InterstitialPool and shows them from it, running both loading and
 * showing on the main thread through mainHandler. load() posts loadAd(), which builds one
 * InterstitialWrapperAd, pools it once loaded and reports each step through AdEventReporter.
 * show() takes the next valid pooled ad and attaches event listeners to it; on close the ad is
 * destroyed and load() runs again to refill the pool. loadingAd holds the latest request so load()
 * does not start another while it is still loading, and callbacks reach callers only after they
 * set the two listeners.
 */
package org.galvalor.stark.game.ads.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.game.ads.config.AdConfig;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.core.GameContext;
import org.galvalor.stark.game.report.AdEventReporter;
import org.galvalor.stark.openapi.InterstitialWrapperAd;
import org.galvalor.stark.openapi.InterstitialWrapperAdListener;
import org.galvalor.stark.openapi.InterstitialWrapperAdOptions;
import org.galvalor.stark.openapi.InterstitialWrapperEventListener;
import org.galvalor.stark.openapi.RewardTerm;

public class InterstitialLoader {
    public static volatile InterstitialLoader instance;
    private GameInterstitialAdListener interstitialListener;
    private AdLoadListener loadListener;
    private Handler mainHandler;
    /**
     * The ad whose load was started most recently; it stays set after that load ends, and
     * isLoading reads only its current state.
     */
    private InterstitialWrapperAd loadingAd;

    public InterstitialLoader() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static InterstitialLoader getInstance() {
        if (instance == null) {
            synchronized (InterstitialLoader.class) {
                if (instance == null) {
                    instance = new InterstitialLoader();
                }
            }
        }
        return instance;
    }

    public void setAdListener(GameInterstitialAdListener listener) {
        this.interstitialListener = listener;
    }

    public void setLoadListener(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * The loading check runs on the caller's thread while loadAd runs later on the main thread, so
     * two calls made before the posted task runs can both post a load.
     */
    public void load() {
        if (GameContext.context == null) {
            if (loadListener != null) {
                loadListener.onAdFail("context null");
            }
            return;
        }

        if (!isLoading()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            });
        }
    }

    private void loadAd() {
        boolean hasAds = InterstitialPool.getInstance().hasAds();
        boolean isFull = InterstitialPool.getInstance().isFull();
        // A request is skipped only when the pool is non-empty and at capacity; with capacity 2,
        // two pooled ads report success at once, while one pooled ad still leads to a new request.
        if (hasAds && isFull) {
            if (loadListener != null) {
                loadListener.onAdLoadSuccess();
            }
            return;
        }
        String positionId = AdConfig.getInstance().getInterstitialPosition();
        // Returns without calling loadListener, so a caller gets neither success nor failure when
        // the position is null, empty or "0".
        if (positionId == null || TextUtils.isEmpty(positionId) || positionId.equals("0")) {
            return;
        }
        String placement = AdConfig.getInstance().getInterstitialPlacement();
        // getSdkNames also destroys and drops invalid pooled ads, so it runs before the request
        // and lists only ads that are still usable.
        String sdkNames = InterstitialPool.getInstance().getSdkNames();
        InterstitialWrapperAd ad = new InterstitialWrapperAd.Builder(GameContext.context, "M-GameV1-GameFail-Inter-0004", positionId)
                .setAdOptions(new InterstitialWrapperAdOptions.Builder().setPlacement(placement).setLoadedSources(sdkNames).build()).build();
        ad.setAdListener(new InterstitialWrapperAdListener() {
            @Override
            public void onAdFail(AdErrorCode adErrorCode) {
                if (loadListener != null) {
                    loadListener.onAdFail(adErrorCode.toString());
                }
                AdEventReporter.reportWithValue("source_stark_sdk", "type_interstitial", "ad_failed", adErrorCode.toString());
            }

            @Override
            public void onAdLoaded(InterstitialWrapperAd interstitialWrapperAd) {
                // Pooled before the listener is told, so isReady is true inside onAdLoadSuccess.
                if (interstitialWrapperAd != null) {
                    InterstitialPool.getInstance().add(interstitialWrapperAd);
                }
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess();
                }

                AdEventReporter.reportWithValue("source_stark_sdk", "type_interstitial", "ad_success", "200");
            }
        });
        ad.load();
        // Assigned after load() is called, so until this line isLoading still reflects the
        // previous request.
        loadingAd = ad;

        AdEventReporter.report("source_stark_sdk", "type_interstitial", "ad_load");
    }

    private boolean isLoading() {
        return loadingAd != null && loadingAd.isLoading();
    }

    /**
     * True when any ad is pooled, even one that has since expired; show() may then find nothing
     * valid and show nothing.
     */
    public boolean isReady() {
        return InterstitialPool.getInstance().hasAds();
    }

    /**
     * When pollValidAd returns null, nothing is shown and no listener is called, so the caller
     * gets no close callback.
     */
    public void show() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialWrapperAd ad = InterstitialPool.getInstance().pollValidAd();
                if (ad != null) {
                    registerEventListener(ad);
                    ad.show();
                }
            }
        });
    }

    /**
     * Attaches listeners that forward close, impression and click to interstitialListener when it
     * is set; onRewarded is left empty for this ad type.
     */
    private void registerEventListener(InterstitialWrapperAd ad) {
        if (ad == null) {
            return;
        }

        ad.setEventListener(new InterstitialWrapperEventListener() {
            @Override
            public void onRewarded(RewardTerm rewardTerm) {

            }

            @Override
            public void onAdClosed() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClosed();
                }
                // The shown ad left the pool, so it is released here.
                ad.destroy();
                // Starts a refill right after each close, so the pool is topped up without the
                // caller asking.
                load();

                AdEventReporter.report("source_stark_sdk", "type_interstitial", "ad_close");
            }

            @Override
            public void onAdImpressed() {
                if (interstitialListener != null) {
                    interstitialListener.onAdImpressed();
                }


                AdEventReporter.report("source_stark_sdk", "type_interstitial", "ad_show");
            }

            @Override
            public void onAdClicked() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClicked();
                }

                AdEventReporter.report("source_stark_sdk", "type_interstitial", "ad_click");
            }
        });
    }
}
