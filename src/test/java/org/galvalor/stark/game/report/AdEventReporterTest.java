/*
 * Checks that ad events reach the Android log under EventLogger.TAG, read back through
 * Robolectric's ShadowLog: a line from an IronSource interstitial load, and from a Stark load that
 * fails, both the loader's load-result event and the SDK's failure.
 */
package org.galvalor.stark.game.report;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.galvalor.stark.GameSetup;
import org.galvalor.stark.game.adapter.EventLogger;
import org.galvalor.stark.game.adapter.IronSourceInterstitialAdapter;
import org.galvalor.stark.game.adapter.StarkSdkInitializer;
import org.galvalor.stark.game.ads.interstitial.InterstitialLoader;
import org.galvalor.stark.openapi.StarkEventsReporter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {
    @Test
    public void gameAndSdkEventsReachTheLog() throws Exception {
        Application app = GameSetup.start("game.interstitial.ad.position", 101);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new IronSourceInterstitialAdapter().load(activity);
        // No wait is used here, so the IronSource load's line must already be logged when load
        // returns.
        assertTrue(logged("source_ironsource_sdk", "ad_load"));

        // A Stark load with no config to read: the loader's event, and the SDK's load result.
        StarkSdkInitializer.initSdk(app);
        InterstitialLoader.getInstance().load();
        // The space after EVENT_AD_LOAD_RESULT makes the match need that event name followed by a
        // space, not just any text that begins with it.
        GameSetup.waitFor(() -> logged(StarkEventsReporter.EVENT_AD_LOAD_RESULT + " ", "M-GameV1-GameFail-Inter-0004"));
        assertTrue(logged("source_stark_sdk", "ad_failed"));
    }

    /**
     * True when one message for the tag holds both strings, in either order.
     */
    private static boolean logged(String first, String second) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventLogger.TAG)) {
            if (item.msg.contains(first) && item.msg.contains(second)) {
                return true;
            }
        }
        return false;
    }
}
