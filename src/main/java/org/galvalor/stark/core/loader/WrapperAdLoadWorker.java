/*
 * Gives AbstractLoadWorker its two hooks: createLoader turns a source's adapter class name into a
 * NetworkLoader, and getCache hands out one AdCache per ad type from a static map, so every worker
 * of a type, across all loads, reads and fills the same cache.
 */
package org.galvalor.stark.core.loader;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

import org.galvalor.stark.core.AdOption;
import org.galvalor.stark.core.NetworkLoader;
import org.galvalor.stark.core.cache.AdCache;
import org.galvalor.stark.core.config.model.AdSource;
import org.galvalor.stark.core.wrapperads.WrapperAd;
import org.galvalor.stark.openapi.AdType;

/**
 * The worker the Stark ads run: it makes each source's adapter by its class name, and keeps the
 * ads in one cache per ad type, shared by every load.
 */
public class WrapperAdLoadWorker<T extends AdOption> extends AbstractLoadWorker<T> {
    private static final Map<AdType, AdCache<WrapperAd>> caches = new EnumMap<>(AdType.class);
    private final AdType adType;

    public WrapperAdLoadWorker(Context context, T adOption, LoaderConfig config, AdType adType) {
        super(context, adOption, config);
        this.adType = adType;
    }

    @Override
    public NetworkLoader createLoader(LoaderConfig cfg, AdSource source) {
        try {
            // The adapter class needs a public no-argument constructor; a class that is not a
            // NetworkLoader throws ClassCastException, which is not wrapped.
            NetworkLoader loader = (NetworkLoader) Class.forName(source.getAdapter()).newInstance();
            loader.source = source;
            return loader;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(source.getAdapter(), e);
        }
    }

    @Override
    public AdCache<WrapperAd> getCache() {
        // Locking the static map keeps two workers of one type from each making their own cache.
        synchronized (caches) {
            AdCache<WrapperAd> cache = caches.get(adType);
            if (cache == null) {
                cache = new AdCache<>();
                caches.put(adType, cache);
            }
            return cache;
        }
    }
}
