package org.galvalor.stark.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galvalor.stark.GameSetup;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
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
        final List<String> events = new ArrayList<>();
        final StarkInterstitialAdapter adapter = new StarkInterstitialAdapter();
        adapter.setAdLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                // A game may show from here, so the ad must be ready.
                events.add(adapter.isReady() ? "loaded" : "loaded, not ready");
            }

            @Override
            public void onAdFail(String message) {
                events.add("failed " + message);
            }
        });
        adapter.setInterstitialAdListener(new GameInterstitialAdListener() {
            @Override
            public void onAdImpressed() {
                events.add("impressed");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        });

        adapter.onActivityCreate(activity);
        adapter.load(activity);
        GameSetup.waitFor(adapter::isReady);
        assertTrue(adapter.show());
        GameSetup.waitFor(() -> events.size() == 4);
        assertEquals(Arrays.asList("loaded", "impressed", "closed", "loaded"), events);
        assertTrue(adapter.isReady());
        server.stop();
    }
}
