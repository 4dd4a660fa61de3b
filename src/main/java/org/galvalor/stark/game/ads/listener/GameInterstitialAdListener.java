/*
 * The events a shown interstitial reports to the game, without payload.
 */
package org.galvalor.stark.game.ads.listener;

public interface GameInterstitialAdListener {
    void onAdImpressed();

    void onAdClicked();

    void onAdClosed();
}
