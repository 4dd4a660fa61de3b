/*
 * An immutable snapshot that BaseWrapperAd fills from the AdItem's cacheLevel, timeout and
 * timeoutMode plus the unit and position ids, so later config changes do not reach a load already
 * built.
 */
package org.galvalor.stark.core.loader;

/**
 * One load's settings, from the unit's config item.
 */
public class LoaderConfig {
    public final String adUnitId;
    public final String placementId;
    public final int cacheLevel;
    public final long timeoutMillis;
    public final int timeoutMode;

    public LoaderConfig(String adUnitId, String placementId, int cacheLevel, long timeoutMillis, int timeoutMode) {
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.cacheLevel = cacheLevel;
        this.timeoutMillis = timeoutMillis;
        this.timeoutMode = timeoutMode;
    }
}
