/*
 * Keys the per-type AdCache in WrapperAdLoadWorker and is passed to AdLoaderFilter.
 */
package org.galvalor.stark.openapi;

public enum AdType {
    INTERSTITIAL,
    REWARD_VIDEO
}
