package org.galvalor.stark.game.ads.reward;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galvalor.stark.GameSetup;
import org.galvalor.stark.game.adapter.StarkSdkInitializer;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.server.StrategyServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardLoaderTest {
    @Test
    public void theRewardReachesTheGame() throws Exception {
        StrategyServer server = GameSetup.startServer();
        Application app = GameSetup.start("game.reward.ad.position", 102, "stark.strategy.server.url", server.getUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarkSdkInitializer.initSdk(app);
        StarkSdkInitializer.initSdkForActivity(activity);
        final List<String> events = new ArrayList<>();
        final RewardLoader loader = RewardLoader.getInstance();
        loader.setLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                events.add(loader.isReady() ? "loaded" : "loaded, not ready");
            }

            @Override
            public void onAdFail(String message) {
                events.add("failed " + message);
            }
        });
        loader.setAdListener(new GameRewardAdListener() {
            @Override
            public void onRewarded() {
                events.add("rewarded");
            }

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

        loader.load();
        GameSetup.waitFor(loader::isReady);
        loader.show();
        GameSetup.waitFor(() -> events.size() == 5);
        assertEquals(Arrays.asList("loaded", "impressed", "rewarded", "closed", "loaded"), events);
        server.stop();
    }
}
