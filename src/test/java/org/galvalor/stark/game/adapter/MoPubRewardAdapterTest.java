/*
 * Runs a MoPubRewardAdapter from a load issued before its SDK is ready, through a show made too
 * early, to a rewarded show and a reload. One Recorder listens to both loads and rewards, so its
 * events list is the game's whole view of the sequence.
 */
package org.galvalor.stark.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.galvalor.stark.GameSetup;
import org.galvalor.stark.game.core.GameConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoPubRewardAdapterTest {
    @Test
    public void loadBeforeInitRunsAfterItThenShowsRewardsAndReloads() throws Exception {
        GameSetup.start("mopub.reward.unit.id", "test-mopub-reward");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoPubRewardAdapter adapter = new MoPubRewardAdapter();
        GameSetup.Recorder game = new GameSetup.Recorder(adapter::isReady);
        adapter.setAdLoadListener(game);
        adapter.setRewardAdListener(game);
        adapter.onActivityCreate(activity);
        adapter.load(activity);
        assertFalse(GameConfig.canLoadAds);
        assertFalse(adapter.isReady());
        // Shown before a video is loaded: the playback error reaches the game as a close.
        adapter.show();

        GameSetup.waitFor(adapter::isReady);
        // Unlike the IronSource reward test, "closed" comes first here: the early show's failure
        // arrives before the first video has loaded.
        assertEquals(Arrays.asList("closed", "loaded"), game.events);
        adapter.show();
        // Six is those two plus impressed, rewarded, closed and the reload's "loaded".
        GameSetup.waitFor(() -> game.events.size() == 6);
        assertEquals(Arrays.asList("closed", "loaded", "impressed", "rewarded", "closed", "loaded"), game.events);
        assertTrue(adapter.isReady());
    }
}
