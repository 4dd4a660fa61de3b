/*
 * The flag is volatile, so a write from MoPub's init callback reaches other threads.
 */
package org.galvalor.stark.game.core;

/**
 * False until MoPubSdkManager sees MoPub initialized; the MoPub adapters skip loads until then.
 */
public class GameConfig {
    public static volatile boolean canLoadAds;
}
