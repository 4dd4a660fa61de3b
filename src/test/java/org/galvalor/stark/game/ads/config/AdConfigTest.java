/*
 * Checks where AdConfig takes its values: the pairs passed to GameSetup.start, which the system
 * properties set below override, and built-in defaults when neither is present. The second test
 * also shows that a load at the default interstitial position "0" does nothing, not even a failure
 * callback.
 */
package org.galvalor.stark.game.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.galvalor.stark.GameSetup;
import org.galvalor.stark.game.ads.interstitial.InterstitialLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    @Test
    public void remoteValueWinsOverMetaData() {
        GameSetup.start("game.interstitial.ad.position", 101, "mopub.interstitial.unit.id", "manifest-unit");
        // The int 101 given to start comes back as the string "101".
        assertEquals("101", AdConfig.getInstance().getInterstitialPosition());
        assertEquals("manifest-unit", AdConfig.getInstance().getInterstitialUnitId());
        System.setProperty("T8gshi", "202");
        System.setProperty("ugR9cA", "remote-unit");
        try {
            assertEquals("202", AdConfig.getInstance().getInterstitialPosition());
            assertEquals("remote-unit", AdConfig.getInstance().getInterstitialUnitId());
        } finally {
            System.clearProperty("T8gshi");
            System.clearProperty("ugR9cA");
        }
    }

    @Test
    public void withoutRemoteOrMetaDataDefaultsApplyAndPositionZeroLoadsNothing() {
        GameSetup.start();
        AdConfig config = AdConfig.getInstance();
        assertEquals("0", config.getInterstitialPosition());
        assertNull(config.getInterstitialUnitId());
        assertEquals(15000L, config.getTimeoutMillis());
        assertEquals(2, config.getInterstitialPoolSize());

        GameSetup.Recorder game = new GameSetup.Recorder(InterstitialLoader.getInstance()::isReady);
        InterstitialLoader.getInstance().setLoadListener(game);
        InterstitialLoader.getInstance().load();
        // Idling the main looper runs every task already posted to it, so any load callback queued
        // there would have reached the recorder before these checks; none did, and nothing became
        // ready.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.events.isEmpty());
        assertFalse(InterstitialLoader.getInstance().isReady());
    }
}
