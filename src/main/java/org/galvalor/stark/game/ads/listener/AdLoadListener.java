/*
 * Tells the game that a network load succeeded, or failed with a message.
 */
package org.galvalor.stark.game.ads.listener;

public interface AdLoadListener {
    void onAdLoadSuccess();

    void onAdFail(String message);
}
