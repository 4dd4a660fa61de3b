/*
 * Adds the reward event; unlike WrapperAdEventListener, it carries no RewardTerm.
 */
package org.galvalor.stark.game.ads.listener;

public interface GameRewardAdListener extends GameInterstitialAdListener {
    void onRewarded();
}
