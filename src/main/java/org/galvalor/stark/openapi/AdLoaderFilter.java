/*
 * BaseWrapperAd fails the load with LOAD_NOT_ALLOWED when this returns false.
 */
package org.galvalor.stark.openapi;

/**
 * Asked before each load whether the unit may load at all.
 */
public interface AdLoaderFilter {
    boolean isAllowLoaderAd(String unitId, String adpositionId, AdType adType);
}
