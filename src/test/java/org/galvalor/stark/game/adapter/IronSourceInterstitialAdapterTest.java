/*
 * Checks that the interstitial adapter does nothing without the app-key meta-data, then with a key
 * runs a full load, show and close, and finally that a second show with nothing loaded reaches the
 * game as another close.
 */
package org.galvalor.stark.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Arrays;

import org.galvalor.stark.GameSetup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceInterstitialAdapterTest {
    @Test
    public void startsOnlyWithAppKeyThenLoadsAndShows() throws Exception {
        // No pairs: the meta-data bundle is empty, so there is no app key.
        GameSetup.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IronSourceInterstitialAdapter withoutKey = new IronSourceInterstitialAdapter();
        GameSetup.Recorder gameWithoutKey = new GameSetup.Recorder(withoutKey::isReady);
        withoutKey.setAdLoadListener(gameWithoutKey);
        withoutKey.setInterstitialAdListener(gameWithoutKey);
        withoutKey.onActivityCreate(activity);
        withoutKey.load(activity);
        // One idle runs what was posted so far; no callback at all, not even a failure, reaches
        // the game.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gameWithoutKey.events.isEmpty());
        assertFalse(withoutKey.isReady());

        // This replaces the whole bundle; the same activity serves the second adapter.
        GameSetup.start("com.ironsource.sdk.appKey", "test-app-key");
        IronSourceInterstitialAdapter adapter = new IronSourceInterstitialAdapter();
        GameSetup.Recorder game = new GameSetup.Recorder(adapter::isReady);
        adapter.setAdLoadListener(game);
        adapter.setInterstitialAdListener(game);
        adapter.onActivityCreate(activity);
        adapter.load(activity);
        GameSetup.waitFor(adapter::isReady);
        assertEquals(Arrays.asList("loaded"), game.events);
        // show reports true once the ad is ready, and the callbacks then arrive in load,
        // impression, close order.
        assertTrue(adapter.show());
        GameSetup.waitFor(() -> game.events.contains("closed"));
        assertEquals(Arrays.asList("loaded", "impressed", "closed"), game.events);
        // Nothing is ready now: the show failure reaches the game as a close.
        adapter.show();
        GameSetup.waitFor(() -> game.events.size() == 4);
        assertEquals(Arrays.asList("loaded", "impressed", "closed", "closed"), game.events);
    }
}
