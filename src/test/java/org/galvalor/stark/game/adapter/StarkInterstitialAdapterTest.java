/*
 * Loads, shows and reloads a StarkInterstitialAdapter against a local StrategyServer from
 * GameSetup, whose URL is passed under stark.strategy.server.url. The position 101 is nonzero,
 * which matters because AdConfigTest shows that position "0" makes a load do nothing.
 */
package org.galvalor.stark.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.galvalor.stark.GameSetup;
import org.galvalor.stark.server.StrategyServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarkInterstitialAdapterTest {
    @Test
    public void loadsShowsAndLoadsAgainAfterTheClose() throws Exception {
        StrategyServer server = GameSetup.startServer();
        GameSetup.start("game.interstitial.ad.position", 101, "stark.strategy.server.url", server.getUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarkInterstitialAdapter adapter = new StarkInterstitialAdapter();
        GameSetup.Recorder game = new GameSetup.Recorder(adapter::isReady);
        adapter.setAdLoadListener(game);
        adapter.setInterstitialAdListener(game);

        adapter.onActivityCreate(activity);
        adapter.load(activity);
        GameSetup.waitFor(adapter::isReady);
        // The wait makes the adapter ready before show, which must return true; the four events
        // are the first load, the impression, the close and the reload.
        assertTrue(adapter.show());
        GameSetup.waitFor(() -> game.events.size() == 4);
        assertEquals(Arrays.asList("loaded", "impressed", "closed", "loaded"), game.events);
        server.stop();
    }
}
