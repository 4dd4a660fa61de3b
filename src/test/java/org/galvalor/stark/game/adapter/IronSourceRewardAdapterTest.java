/*
 * Drives an IronSourceRewardAdapter through a rewarded cycle under Robolectric: a show before any
 * video is available, a load, a real show, and a video available again. One GameSetup.Recorder is
 * both the load listener and the reward listener, so one events list holds every callback in
 * arrival order, and each assertion compares that whole list.
 */
package org.galvalor.stark.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.galvalor.stark.GameSetup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceRewardAdapterTest {
    @Test
    public void availableVideoIsShownRewardedAndAvailableAgain() throws Exception {
        GameSetup.start("com.ironsource.sdk.appKey", "test-app-key");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IronSourceRewardAdapter adapter = new IronSourceRewardAdapter();
        GameSetup.Recorder game = new GameSetup.Recorder(adapter::isReady);
        adapter.setAdLoadListener(game);
        adapter.setRewardAdListener(game);
        adapter.onActivityCreate(activity);
        // Shown before a video is available: the show failure reaches the game as a close.
        adapter.show();
        adapter.load(activity);
        GameSetup.waitFor(() -> game.events.contains("closed"));
        // The expected order puts "loaded" ahead of "closed" even though show was called before
        // load.
        assertEquals(Arrays.asList("loaded", "closed"), game.events);
        assertTrue(adapter.isReady());
        assertTrue(adapter.show());
        // Six is the two earlier events plus four from this show: impressed, rewarded, closed, and
        // "loaded" again, after which the adapter is ready once more.
        GameSetup.waitFor(() -> game.events.size() == 6);
        assertEquals(Arrays.asList("loaded", "closed", "impressed", "rewarded", "closed", "loaded"), game.events);
        assertTrue(adapter.isReady());
    }
}
