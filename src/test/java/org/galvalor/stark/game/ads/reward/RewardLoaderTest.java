/*
 * Runs the reward path from RewardLoader to the game against a local StrategyServer, with the
 * reward position set to 102. Both StarkSdkInitializer calls come before the load, since
 * StarkSdkInitializerTest shows a load fails with CONFIG_LOAD_FAILED when initSdk has not started
 * the SDK.
 */
package org.galvalor.stark.game.ads.reward;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.Arrays;

import org.galvalor.stark.GameSetup;
import org.galvalor.stark.game.adapter.StarkSdkInitializer;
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
        RewardLoader loader = RewardLoader.getInstance();
        GameSetup.Recorder game = new GameSetup.Recorder(loader::isReady);
        loader.setLoadListener(game);
        loader.setAdListener(game);

        loader.load();
        GameSetup.waitFor(loader::isReady);
        loader.show();
        GameSetup.waitFor(() -> game.events.size() == 5);
        // "rewarded" comes before "closed", and a reload follows the close: five events, the first
        // and last both "loaded".
        assertEquals(Arrays.asList("loaded", "impressed", "rewarded", "closed", "loaded"), game.events);
        server.stop();
    }
}
