/*
 * Runs one ad load over a list of ad sources: it first tries to serve the request from the shared
 * cache, then loads in parallel every source lacking a ready cached ad and picks a winner as
 * callbacks arrive. Each successful load goes into the cache, and the ad handed to the listener is
 * taken back out of it, so the cache is where results meet. The loading, finished and timedOut
 * flags, the pending counter and the list of failed priorities decide when to stop. The listener
 * is cleared after its single callback, and an optional main-looper timeout forces a final answer.
 */
package org.galvalor.stark.core.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdOption;
import org.galvalor.stark.core.NetworkLoader;
import org.galvalor.stark.core.cache.AdCache;
import org.galvalor.stark.core.config.model.AdSource;
import org.galvalor.stark.core.dispatch.LoaderDispatcher;
import org.galvalor.stark.core.wrapperads.WrapperAd;
import org.galvalor.stark.core.wrapperads.WrapperAdListener;

public abstract class AbstractLoadWorker<T extends AdOption> extends BaseLoader {

    protected Context context;
    protected String placementId;
    protected String adUnitId;
    protected T adOption;
    private LoaderConfig config;

    /**
     * finished is set once a result is chosen or cancel runs; later callbacks still reach the
     * cache but no longer notify the listener.
     */
    private boolean loading;
    private boolean finished;
    private boolean timedOut;
    /**
     * Priority bound used by deliverResult; -1 means no bound.
     */
    private int cutoffPriority;
    private int currentPriority;
    private String currentSourceId;

    private List<AdSource> sources;
    private List<PendingSlot> pendingSlots;
    /**
     * Loads not yet answered; each success or failure callback decrements it once.
     */
    private AtomicInteger pendingCount;

    /**
     * Priorities of failed slots, kept ascending for shouldLoadSlot.
     */
    private List<Integer> priorities = new ArrayList<>();
    private LoadListener listener;
    private TimeoutHandler handler = new TimeoutHandler();

    public AbstractLoadWorker(Context context, T adOption, LoaderConfig config) {
        this.context = context;

        this.adUnitId = config.adUnitId;
        this.placementId = config.placementId;
        this.adOption = adOption;
        this.config = config;

        sources = new ArrayList<>(5);
        pendingSlots = new ArrayList<>(5);
    }

    /**
     * Sources are taken in the given order; the first one is the preferred source for the cache
     * check below.
     */
    public void load2(List<AdSource> sources) {
        if (isLoading()) {
            Log.d("Stark.AbstractParallelAdLoderWorker", "load() just called for once");
            return;
        }

        if (sources == null || sources.isEmpty()) {
            if (null != listener) {
                listener.onAdFailed(AdErrorCode.NETWORK_INVALID_PARAMETER);
                listener = null;
            }

            return;
        }

        this.sources.clear();
        this.sources.addAll(sources);

        // 检查cache ad
        // i) sources 里第一个source的ad

        AdSource currentSource = this.sources.get(0);
        String sourceId = currentSource.getSourceId();
        currentPriority = currentSource.getPriority();
        currentSourceId = sourceId;
        if (config.cacheLevel > -1) {
            // Each cache level spans 20 priority steps: cacheLevel 0 gives 1 and cacheLevel 2
            // gives 41; a negative level turns the bound off.
            cutoffPriority = config.cacheLevel * 20 + 1;
        } else {
            cutoffPriority = -1;
        }

        // The cache is read under placementId; a hit here ends the load without any network
        // request.
        WrapperAd ad = getCache().takeAd(placementId, sourceId, currentPriority);
        if (null != ad) {
            finished = true;
            if (null != listener) {
                listener.onAdLoaded(ad);
                listener = null;
            }

            return;
        }

        // ii) 其它sources里的ad
        int len = this.sources.size();
        for (int i = 0; i < len; i++) {
            AdSource source = this.sources.get(i);
            String sid = source.getSourceId();

            int priority = source.getPriority();
            // Sources that already hold a ready ad within their own priority are not requested
            // again; later cache polls can still return those ads.
            boolean hasCache = getCache().hasReadyAd(placementId, sid, priority);
            if (!hasCache) {
                PendingSlot slot = new PendingSlot();
                slot.source = source;
                slot.priority = priority;
                slot.sourceId = sid;
                pendingSlots.add(slot);
            }
        }
        len = pendingSlots.size();
        pendingCount = new AtomicInteger(len);

        // The preferred source becomes the first one actually requested, which differs from the
        // first source when that one was cached.
        currentSourceId = pendingSlots.get(0).source.getSourceId();
        currentPriority = pendingSlots.get(0).source.getPriority();

        // A timeoutMode above zero arms a one-shot message after timeoutMillis; every finishing
        // path removes it.
        if (config.timeoutMode > 0) {
            handler.sendEmptyMessageDelayed(0, config.timeoutMillis);
        }

        loading = true;
        for (int i = 0; i < len; i++) {
            final PendingSlot slot = pendingSlots.get(i);
            if (slot != null) {
                loadSlot(slot);
            }
        }
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    private void onSlotLoaded(PendingSlot slot, WrapperAd ad) {
        int restCount = pendingCount.decrementAndGet();
        // The ad is cached before the finished check, so results arriving after a winner, a
        // timeout or cancel stay available to later loads.
        getCache().put(placementId, slot.sourceId, ad);
        if (finished || timedOut) {
            return;
        }

        // The last outstanding callback settles the load through deliverResult, which uses the
        // cutoff bound, not the current priority.
        if (restCount <= 0) {
            // finished, final, done, over and out.
            deliverResult();
            return;
        }

        // Finish at once when the preferred source answers or shouldLoadSlot accepts this slot;
        // the ad comes from pollFirstReady, so it may be another cached ad that sorts ahead of
        // this one.
        if (TextUtils.equals(slot.sourceId, currentSourceId) || shouldLoadSlot(slot)) {
            loading = false;
            finished = true;
            handler.removeCallbacksAndMessages(null);
            if (null != listener) {
                ad = getCache().pollFirstReady(placementId);
                if (null != ad && null != listener) {
                    listener.onAdLoaded(ad);
                    listener = null;
                }
            }
        } else {
            // Otherwise only a ready ad within the preferred source's priority can end the load
            // early.
            tryFillFromCache();
        }
    }

    private boolean tryFillFromCache() {
        // try to fill from cache first
        WrapperAd ad = getCache().pollReadyAd(placementId, currentPriority);
        if (null != ad) {
            loading = false;
            finished = true;
            handler.removeCallbacksAndMessages(null);
            if (null != listener) {
                listener.onAdLoaded(ad);
                listener = null;
            } else {
                // With no listener the ad is put back, keyed by its own source id, so it stays
                // cached.
                getCache().put(placementId, ad.getSourceId(), ad);
            }
            return true;
        }
        return false;
    }

    private void onSlotFailed(PendingSlot slot, AdErrorCode errorCode) {
        int restCount = pendingCount.decrementAndGet();
        // After a timeout deliverResult has already set finished, so this return also covers
        // timed-out loads.
        if (finished) {
            return;
        }

        addPriority(slot.priority);
        boolean used = tryFillFromCache();

        // A cache hit has already answered the listener, so onAllSlotsFailed runs only when the
        // last failure finds nothing.
        if (restCount <= 0 && !used) {
            // finished, final, done, over and out.
            onAllSlotsFailed();
        }
    }

    private void loadSlot(final PendingSlot slot) {
        NetworkLoader loader = createLoader(config, slot.source);
        if (null == loader.extras) {
            loader.extras = slot.source.getExtras();
        }
        LoaderDispatcher.dispatch(context, loader, new WrapperAdListener() {
            @Override
            public void onAdLoaded(WrapperAd ad) {
                onSlotLoaded(slot, ad);
            }

            @Override
            public void onAdFailed(AdErrorCode errorCode) {
                onSlotFailed(slot, errorCode);
            }
        });
    }

    private void onAllSlotsFailed() {
        deliverResult();
    }

    /**
     * Takes the first failed priority not above this slot's priority and accepts the slot only if
     * its position in pendingSlots equals that index. For failed priorities [1, 3] and a slot of
     * priority 5, index 0 is picked, so only the slot at position 0 qualifies; a slot of priority
     * 0 matches none and is refused.
     */
    private boolean shouldLoadSlot(PendingSlot slot) {
        if (priorities.size() > 0) {
            int slotIndex = -1;
            int len = priorities.size();
            for (int i = 0; i < len; i++) {
                int p = priorities.get(i);
                if (p <= slot.priority) {
                    slotIndex = i;
                    break;
                }
            }
            if (slotIndex == -1) {
                return false;
            }
            return pendingSlots.indexOf(slot) == slotIndex;
        }
        return false;
    }

    private void addPriority(Integer priority) {
        priorities.add(priority);
        Collections.sort(priorities);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Requests already dispatched are not stopped; their callbacks still fill the cache but reach
     * no listener.
     */
    public void cancel() {
        loading = false;
        finished = true;
        priorities.clear();
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void deliverResult() {
        loading = false;
        finished = true;
        handler.removeCallbacksAndMessages(null);
        if (null != listener) {
            WrapperAd ad = null;
            // With a positive cutoff only ads within it are handed out, at most priority 41 for
            // cacheLevel 2; without one the first ready ad wins and non-ready entries ahead of it
            // are dropped.
            if (cutoffPriority > 0) {
                ad = getCache().pollReadyAd(placementId, cutoffPriority);
            } else {
                ad = getCache().pollFirstReady(placementId);
            }
            if (null != ad) {
                if (null != listener) {
                    listener.onAdLoaded(ad);
                    listener = null;
                }
            } else if (null != listener) {
                listener.onAdFailed(AdErrorCode.NETWORK_NO_FILL);
                listener = null;
            }
        }
    }

    /**
     * Builds the loader for one source; loadSlot fills its extras from the source when they are
     * left null.
     */
    public abstract NetworkLoader createLoader(LoaderConfig cfg, AdSource source);

    public abstract AdCache<WrapperAd> getCache();

    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread called
     * load2.
     */
    class TimeoutHandler extends Handler {
        public TimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // deliverResult then answers with whatever the cache holds at this moment.
            timedOut = true;
            deliverResult();
        }
    }
}
