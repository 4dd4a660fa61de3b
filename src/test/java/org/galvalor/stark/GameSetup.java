/*
 * Recorder's events list is what waitFor conditions usually poll, so the two work as a pair: a
 * caller acts, then pumps the looper until the expected string appears.
 */
package org.galvalor.stark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.core.GameContext;
import org.galvalor.stark.server.StrategyServer;
import org.robolectric.RuntimeEnvironment;

/**
 * A game's part, for the example and the tests: its context, its manifest meta-data, the ad
 * server, and waiting on the main looper for what the SDKs post.
 */
public class GameSetup {
    /** Sets GameContext to the app and its meta-data to the given key/value pairs. */
    public static Application start(Object... metaData) {
        Application app = RuntimeEnvironment.getApplication();
        GameContext.application = app;
        GameContext.appContext = app;
        GameContext.context = app;
        Bundle bundle = new Bundle();
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key; keys and non-Integer values must be Strings or the casts throw
        // ClassCastException.
        for (int i = 0; i < metaData.length; i += 2) {
            if (metaData[i + 1] instanceof Integer) {
                bundle.putInt((String) metaData[i], (Integer) metaData[i + 1]);
            } else {
                bundle.putString((String) metaData[i], (String) metaData[i + 1]);
            }
        }
        // The new bundle replaces the package's whole meta-data rather than merging, so a later
        // start() without a key removes one set earlier.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = bundle;
        return app;
    }

    public static StrategyServer startServer() throws Exception {
        // The config is read from the test class path; if the resource is absent, getResource
        // returns null and toURI throws.
        return new StrategyServer(new File(GameSetup.class.getResource("/strategy-config.json").toURI()));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Under Robolectric, posted callbacks run only when the test idles the main looper;
            // the short sleep gives background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a condition met on the last pass still passes and a
        // timeout fails here.
        assertTrue(condition.getAsBoolean());
    }

    /** Records the callbacks a game gets; a load success is recorded with whether the ad was ready then. */
    public static class Recorder implements AdLoadListener, GameRewardAdListener {
        public final List<String> events = new ArrayList<>();
        private final BooleanSupplier isReady;

        public Recorder(BooleanSupplier isReady) {
            this.isReady = isReady;
        }

        protected void record(String event) {
            events.add(event);
        }

        @Override
        public void onAdLoadSuccess() {
            // Readiness is sampled at the moment of the callback: an ad whose isReady is still
            // false then is recorded as loaded, not ready.
            record(isReady.getAsBoolean() ? "loaded" : "loaded, not ready");
        }

        @Override
        public void onAdFail(String message) {
            record("failed " + message);
        }

        @Override
        public void onAdImpressed() {
            record("impressed");
        }

        @Override
        public void onAdClicked() {
            record("clicked");
        }

        @Override
        public void onRewarded() {
            record("rewarded");
        }

        @Override
        public void onAdClosed() {
            record("closed");
        }
    }
}
