/*
 * Checks when StarkSdkInitializer.initSdk really starts the SDK, what SdkState holds afterwards,
 * and that initSdkForActivity records the activity. The order matters: first
 * GameContext.application is cleared, so initSdk has no effect and a load fails; then it is set,
 * so the SDK starts; then a repeated call must change nothing.
 */
package org.galvalor.stark.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.galvalor.stark.GameSetup;
import org.galvalor.stark.admob.adapter.AdmobAdapterConfig;
import org.galvalor.stark.game.ads.interstitial.InterstitialLoader;
import org.galvalor.stark.game.core.GameContext;
import org.galvalor.stark.openapi.AdOfferConfig;
import org.galvalor.stark.openapi.SdkState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarkSdkInitializerTest {
    @Test
    public void startsOnceAndOnlyWithTheGamesApplication() throws Exception {
        Application app = GameSetup.start("game.interstitial.ad.position", 101);
        GameSetup.Recorder game = new GameSetup.Recorder(InterstitialLoader.getInstance()::isReady);
        InterstitialLoader.getInstance().setLoadListener(game);

        // With GameContext.application cleared, the next initSdk, though handed the game's
        // application, leaves the SDK uninitialized.
        GameContext.application = null;
        StarkSdkInitializer.initSdk(app);
        assertFalse(SdkState.isInitialized());
        // A load before the SDK is started fails to the load listener.
        InterstitialLoader.getInstance().load();
        GameSetup.waitFor(() -> !game.events.isEmpty());
        // The failure is recorded as "failed" followed by the error name.
        assertEquals("failed CONFIG_LOAD_FAILED", game.events.get(0));

        GameContext.application = app;
        StarkSdkInitializer.initSdk(app);
        AdOfferConfig config = SdkState.getConfig();
        assertTrue(SdkState.isInitialized());
        assertTrue(SdkState.hasAdapter("org.galvalor.stark.admob.adapter.AdmobRewardAd"));
        assertFalse(SdkState.hasAdapter("org.galvalor.stark.facebook.adapter.FacebookReward"));
        // 15000 ms is also the default AdConfig.getTimeoutMillis gives in AdConfigTest when
        // nothing else is configured.
        assertEquals(15000L, AdmobAdapterConfig.timeoutMillis);

        System.setProperty("UarOvMm", "3");
        try {
            StarkSdkInitializer.initSdk(app);
        } finally {
            // System properties are shared by the whole JVM, so clearing in finally keeps this
            // value out of later tests even if initSdk throws.
            System.clearProperty("UarOvMm");
        }
        // The repeated call keeps the very same config object and the same timeout, even with the
        // property set around it.
        assertSame(config, SdkState.getConfig());
        assertEquals(15000L, AdmobAdapterConfig.timeoutMillis);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarkSdkInitializer.initSdkForActivity(activity);
        assertSame(activity, SdkState.getActivity());
    }
}
