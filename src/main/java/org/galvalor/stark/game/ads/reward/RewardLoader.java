/*
 * Loads reward video ads into RewardPool and shows them from it, running both loading and showing
 * on the main thread through mainHandler. load() posts loadAd(), which builds one RewardVideoAd,
 * pools it once loaded and reports each step through AdEventReporter. show() takes the next valid
 * pooled ad, attaches event listeners that forward reward, impression, click and close to
 * rewardListener, and on close destroys the ad and calls load() again. loadingAd holds the latest
 * request so load() does not start another while it is still loading.
 */
package org.galvalor.stark.game.ads.reward;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.game.ads.config.AdConfig;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.core.GameContext;
import org.galvalor.stark.game.report.AdEventReporter;
import org.galvalor.stark.openapi.RewardTerm;
import org.galvalor.stark.openapi.RewardVideoAd;
import org.galvalor.stark.openapi.RewardVideoAdListener;
import org.galvalor.stark.openapi.RewardVideoAdOptions;
import org.galvalor.stark.openapi.RewardVideoEventListener;

public class RewardLoader {
    public static volatile RewardLoader instance;
    private GameRewardAdListener rewardListener;
    private AdLoadListener loadListener;
    private Handler mainHandler;
    /**
     * The ad whose load was started most recently; it stays set after that load ends, and
     * isLoading reads only its current state.
     */
    private RewardVideoAd loadingAd;

    public RewardLoader() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static RewardLoader getInstance() {
        if (instance == null) {
            synchronized (RewardLoader.class) {
                if (instance == null) {
                    instance = new RewardLoader();
                }
            }
        }
        return instance;
    }

    public void setAdListener(GameRewardAdListener listener) {
        this.rewardListener = listener;
    }

    public void setLoadListener(AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    private boolean isLoading() {
        return loadingAd != null && loadingAd.isLoading();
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
        boolean hasAds = RewardPool.getInstance().hasAds();
        boolean isFull = RewardPool.getInstance().isFull();
        // A request is skipped only when the pool is non-empty and at capacity; with capacity 2,
        // two pooled ads report success at once, while one pooled ad still leads to a new request.
        if (hasAds && isFull) {
            if (loadListener != null) {
                loadListener.onAdLoadSuccess();
            }
            return;
        }

        String placement = AdConfig.getInstance().getRewardPlacement();
        String positionId = AdConfig.getInstance().getRewardPosition();
        // Returns without calling loadListener when the position is null, empty or "0", so the
        // caller hears neither success nor failure.
        if (positionId == null || TextUtils.isEmpty(positionId) || positionId.equals("0")) {
            return;
        }
        // getSdkNames destroys and drops invalid pooled ads, so the names sent with the request
        // cover only usable ads.
        String sdkNames = RewardPool.getInstance().getSdkNames();
        RewardVideoAd ad = new RewardVideoAd.Builder(GameContext.context, "M-GameV1-DeadResult-Reward-0001", positionId)
                .setAdOptions(new RewardVideoAdOptions.Builder().setPlacement(placement).setLoadedSources(sdkNames).build()).build();
        ad.setAdListener(new RewardVideoAdListener() {
            @Override
            public void onAdFail(AdErrorCode adErrorCode) {
                if (loadListener != null) {
                    loadListener.onAdFail(adErrorCode.toString());
                }

                AdEventReporter.reportWithValue("source_stark_sdk", "type_reward", "ad_failed", adErrorCode.toString());
            }

            @Override
            public void onAdLoaded(RewardVideoAd rewardVideoAd) {
                // Pooled before the listener is told, so isReady is true inside onAdLoadSuccess.
                if (rewardVideoAd != null) {
                    RewardPool.getInstance().add(rewardVideoAd);
                }
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess();
                }

                AdEventReporter.reportWithValue("source_stark_sdk", "type_reward", "ad_success", "200");
            }
        });
        ad.load();
        // Assigned after load() is called, so until this line isLoading still reflects the
        // previous request.
        loadingAd = ad;

        AdEventReporter.report("source_stark_sdk", "type_reward", "ad_load");
    }

    /**
     * True when any ad is pooled, even one that has since expired; show() may then find nothing
     * valid and show nothing.
     */
    public boolean isReady() {
        return RewardPool.getInstance().hasAds();
    }

    /**
     * When pollValidAd returns null, nothing is shown, so no reward or close callback follows.
     */
    public void show() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RewardVideoAd ad = RewardPool.getInstance().pollValidAd();
                if (ad != null) {
                    registerEventListener(ad);
                    ad.show();
                }
            }
        });
    }

    /**
     * The ad is not null-checked here; show() calls this only with an ad that pollValidAd
     * returned.
     */
    private void registerEventListener(RewardVideoAd ad) {
        ad.setRewardAdEventListener(new RewardVideoEventListener() {
            @Override
            public void onRewarded(RewardTerm rewardTerm) {
                if (rewardListener != null) {
                    // Reports the reward without its RewardTerm; the caller only learns that a
                    // reward was earned.
                    rewardListener.onRewarded();
                }

                AdEventReporter.report("source_stark_sdk", "type_reward", "ad_reward");
            }

            @Override
            public void onAdClosed() {
                if (rewardListener != null) {
                    rewardListener.onAdClosed();
                }
                // The shown ad left the pool, so it is released here.
                ad.destroy();

                // Starts a refill right after each close, so the pool is topped up without the
                // caller asking.
                load();

                AdEventReporter.report("source_stark_sdk", "type_reward", "ad_close");
            }

            @Override
            public void onAdImpressed() {
                if (rewardListener != null) {
                    rewardListener.onAdImpressed();
                }

                AdEventReporter.report("source_stark_sdk", "type_reward", "ad_show");
            }

            @Override
            public void onAdClicked() {
                if (rewardListener != null) {
                    rewardListener.onAdClicked();
                }

                AdEventReporter.report("source_stark_sdk", "type_reward", "ad_click");
            }
        });
    }
}
