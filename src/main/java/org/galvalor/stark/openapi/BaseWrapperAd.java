/*
 * Holds one ad's state across threads. load sets loading and fetches the config on a new thread,
 * then posts back to the main looper, where the filter check, source selection and worker start
 * happen. The worker's listener either stores the WrapperAd or routes to fail, and both paths
 * report the result and notify the game's StarkAdListener. Options must be set through the Builder
 * before load, and show and setEvents need a loaded ad.
 */
package org.galvalor.stark.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdOption;
import org.galvalor.stark.core.config.AdException;
import org.galvalor.stark.core.config.ConfigAdLoader;
import org.galvalor.stark.core.config.model.AdItem;
import org.galvalor.stark.core.config.model.AdSource;
import org.galvalor.stark.core.loader.LoadListener;
import org.galvalor.stark.core.loader.LoaderConfig;
import org.galvalor.stark.core.loader.WrapperAdLoadWorker;
import org.galvalor.stark.core.wrapperads.WrapperAd;
import org.galvalor.stark.core.wrapperads.WrapperAdEventListener;

/**
 * The load and show that InterstitialWrapperAd and RewardVideoAd share. load() fetches the unit's
 * config off the main thread, then runs a worker over the unit's usable sources; show() shows the
 * loaded ad in the activity given to SdkState.initActivity.
 */
public abstract class BaseWrapperAd<A extends BaseWrapperAd<A, O>, O extends AdOption> {
    /**
     * Every result after the config fetch is handled on the main thread, so the game's listener is
     * called there.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String unitId;
    private final String positionId;
    private final AdType adType;
    private O options;
    private StarkAdListener<A> adListener;
    private WrapperAd wrapperAd;
    private boolean loading;
    private boolean destroyed;

    protected BaseWrapperAd(Context context, String unitId, String positionId, AdType adType) {
        this.context = context;
        this.unitId = unitId;
        this.positionId = positionId;
        this.adType = adType;
    }

    public void setAdListener(StarkAdListener<A> listener) {
        this.adListener = listener;
    }

    /**
     * The config fetch runs on a fresh thread so the caller never waits on it; an AdException and
     * a missing entry for unitId both end in CONFIG_LOAD_FAILED.
     */
    public void load() {
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdItem item = null;
                String error = null;
                try {
                    // The position id is passed as the ad spot and the unit id as the one id asked
                    // for, and only that unit's entry is read from the returned map.
                    item = ConfigAdLoader.getInstance().loadAds(context, positionId, unitId).get(unitId);
                } catch (AdException e) {
                    error = e.getMessage();
                }
                final AdItem config = item;
                final String reason = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (config == null) {
                            // With no exception the reason reads, for example, "no config for u1";
                            // with an exception it is that exception's message, such as "E1:
                            // timeout".
                            fail(AdErrorCode.CONFIG_LOAD_FAILED, reason == null ? "no config for " + unitId : reason);
                        } else {
                            loadSources(config);
                        }
                    }
                });
            }
        }).start();
    }

    private void loadSources(AdItem item) {
        // The filter is asked before any source is picked, and SdkState's config must have one
        // set.
        if (!SdkState.getConfig().getAdLoaderFilter().isAllowLoaderAd(unitId, positionId, adType)) {
            fail(AdErrorCode.LOAD_NOT_ALLOWED, null);
            return;
        }
        List<AdSource> sources = new ArrayList<>();
        // Keeps the config's order and drops adapters that are not registered or are already
        // loaded: sources A, B, C with A and B registered and loadedSources "A," leave only B.
        for (AdSource source : item.getSources()) {
            if (SdkState.hasAdapter(source.getAdapter()) && !options.isSourceLoaded(source.getAdapter())) {
                sources.add(source);
            }
        }
        WrapperAdLoadWorker<O> worker = new WrapperAdLoadWorker<>(context, options,
                new LoaderConfig(unitId, positionId, item.getCacheLevel(), item.getTimeout(), item.getTimeoutMode()), adType);
        worker.setListener(new LoadListener() {
            @Override
            public void onAdLoaded(WrapperAd ad) {
                loading = false;
                wrapperAd = ad;
                StarkEventsReporter.reportLoadResult(unitId, positionId, options.getPlacement(), ad.getSourceId());
                if (adListener != null) {
                    adListener.onAdLoaded(self());
                }
            }

            @Override
            public void onAdFailed(AdErrorCode errorCode) {
                fail(errorCode, null);
            }
        });
        worker.load2(sources);
    }

    private void fail(AdErrorCode errorCode, String reason) {
        loading = false;
        // For example, CONFIG_LOAD_FAILED with reason "E1: timeout" reports "CONFIG_LOAD_FAILED
        // E1: timeout"; with no reason it reports just the enum name.
        StarkEventsReporter.reportLoadResult(unitId, positionId, options.getPlacement(),
                reason == null ? errorCode.toString() : errorCode + " " + reason);
        if (adListener != null) {
            adListener.onAdFail(errorCode);
        }
    }

    @SuppressWarnings("unchecked")
    private A self() {
        // The cast holds only when A is the subclass's own type, as the bound A extends
        // BaseWrapperAd<A, O> intends.
        return (A) this;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isAdLoaded() {
        // Stays true after expiry or destroy, so callers also check isExpired and isDestroyed.
        return wrapperAd != null;
    }

    public boolean isExpired() {
        return wrapperAd != null && wrapperAd.isExpired();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        // Marks both this wrapper and the loaded ad, which makes the ad's isReady false; the
        // reference is kept, so isAdLoaded stays true.
        destroyed = true;
        if (wrapperAd != null) {
            wrapperAd.destroy();
        }
    }

    public String getSampleClassName() {
        return wrapperAd == null ? null : wrapperAd.getSampleClassName();
    }

    public int getWeight() {
        return wrapperAd == null ? 0 : wrapperAd.getWeight();
    }

    /**
     * Reports the impression to the SDK, and hands every event on to the game's listener.
     */
    protected void setEvents(final WrapperAdEventListener listener) {
        // Needs a loaded ad; the impression is reported to the SDK before the game's listener
        // hears of it, and the other events pass straight through.
        wrapperAd.setEventListener(new WrapperAdEventListener() {
            @Override
            public void onAdImpressed() {
                StarkEventsReporter.reportImpression(unitId, positionId, options.getPlacement(), wrapperAd.getSourceId());
                listener.onAdImpressed();
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onRewarded(RewardTerm rewardTerm) {
                listener.onRewarded(rewardTerm);
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }
        });
    }

    public void show() {
        // Needs a successful load first, because wrapperAd is null until then.
        wrapperAd.show(SdkState.getActivity());
    }

    void setOptions(O options) {
        // Package-private so that only the Builder sets options; loadSources and fail both read
        // them, so they must be set before load.
        this.options = options;
    }

    /**
     * Builds a Stark ad with its options.
     */
    public static class Builder<A extends BaseWrapperAd<A, O>, O extends AdOption> {
        private final A ad;

        protected Builder(A ad) {
            this.ad = ad;
        }

        public Builder<A, O> setAdOptions(O options) {
            ad.setOptions(options);
            return this;
        }

        public A build() {
            return ad;
        }
    }
}
