/*
 * StarkAdListener's load callbacks with the loaded ad typed as InterstitialWrapperAd.
 */
package org.galvalor.stark.openapi;

public interface InterstitialWrapperAdListener extends StarkAdListener<InterstitialWrapperAd> {
}
