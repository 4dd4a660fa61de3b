/*
 * Tests WrapperAdLoadWorker's race between ad sources on Robolectric's paused main looper, where
 * each source's latency is virtual time moved on by idle. Each scenario uses its own placement id,
 * because the first test shows a second load on the same id is served from ads the first one
 * cached. Recorder keeps every listener call, and each case asserts that one load gets exactly one
 * answer.
 */
package org.galvalor.stark.core.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.config.model.AdSource;
import org.galvalor.stark.core.wrapperads.WrapperAd;
import org.galvalor.stark.openapi.AdType;
import org.galvalor.stark.openapi.InterstitialWrapperAdOptions;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadWorkerTest {

    /** Records every answer the worker gives, so a second answer shows up. */
    static class Recorder implements LoadListener {
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onAdLoaded(WrapperAd ad) {
            calls.add(ad);
        }

        @Override
        public void onAdFailed(AdErrorCode errorCode) {
            calls.add(errorCode);
        }

        String onlyAdSourceId() {
            // Fails if the worker answered zero times or more than once, then reads the source id
            // of the one loaded ad.
            assertEquals(1, calls.size());
            return ((WrapperAd) calls.get(0)).getSourceId();
        }
    }

    /** An AdMob stand-in source answering after latency ms; a negative latency leaves out unit_id, so it fails. */
    private static AdSource src(String id, int priority, long latency) throws Exception {
        // latency is written as a string inside extras; every source gets weight 1.
        String extras = latency < 0 ? "{}" : "{\"unit_id\":\"u-" + id + "\",\"latency\":\"" + latency + "\"}";
        return new AdSource(new JSONObject("{\"id\":\"" + id + "\",\"adapter\":\"org.galvalor.stark.admob.adapter.AdmobInterstitial\","
                + "\"priority\":" + priority + ",\"weight\":1,\"extras\":" + extras + "}"));
    }

    private static Recorder load(String placementId, int cacheLevel, long timeout, int timeoutMode, AdSource... sources) {
        WrapperAdLoadWorker<InterstitialWrapperAdOptions> worker = new WrapperAdLoadWorker<>(RuntimeEnvironment.getApplication(),
                new InterstitialWrapperAdOptions.Builder().build(),
                new LoaderConfig("unit", placementId, cacheLevel, timeout, timeoutMode), AdType.INTERSTITIAL);
        Recorder recorder = new Recorder();
        worker.setListener(recorder);
        // Anything answered inside load2 itself is already in the recorder when this returns.
        worker.load2(Arrays.asList(sources));
        return recorder;
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks that fall due, so source
        // latencies elapse without real waiting.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void firstSourceEndsLoadAndLateResultServesNextLoadFromCache() throws Exception {
        Recorder first = load("p-first", 0, 0, 0, src("a", 1, 100), src("b", 2, 5000));
        idle(100);
        // a, at priority 1, answers at 100 ms, before b's 5000 ms, and ends the load.
        assertEquals("a", first.onlyAdSourceId());

        // b's late result is cached, not reported.
        idle(5000);
        assertEquals(1, first.calls.size());

        // c's priority 2 covers b's cached ad: delivered inside load2, no request posted.
        Recorder next = load("p-first", 0, 0, 0, src("c", 2, 100));
        assertEquals("b", next.onlyAdSourceId());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void allSourcesFailingGivesNoFillAndEmptyListInvalidParameter() throws Exception {
        // a fails at once (no unit_id), b fails with the adapter's timeout at 15 s.
        Recorder failed = load("p-fail", 0, 0, 0, src("a", 1, -1), src("b", 2, 20000));
        // By 15000 ms both sources have failed, giving one NETWORK_NO_FILL and nothing else.
        idle(15000);
        assertEquals(Collections.singletonList(AdErrorCode.NETWORK_NO_FILL), failed.calls);

        Recorder empty = load("p-empty", 0, 0, 0);
        // With no sources the failure is given inside load2, without idling the looper.
        assertEquals(Collections.singletonList(AdErrorCode.NETWORK_INVALID_PARAMETER), empty.calls);
    }

    @Test
    public void timeoutDeliversCachedAdWithinCacheLevelCutoffElseNoFill() throws Exception {
        // b (priority 5) loads at 100 ms but is above the current priority, so it waits in the cache.
        Recorder level1 = load("p-timeout-1", 1, 1000, 1, src("a", 1, 10000), src("b", 5, 100));
        Recorder level0 = load("p-timeout-0", 0, 1000, 1, src("a", 1, 10000), src("b", 5, 100));
        // Timeout 1000 with mode 1: at 999 ms neither load has answered, though b loaded at 100
        // ms.
        idle(999);
        assertTrue(level1.calls.isEmpty());
        assertTrue(level0.calls.isEmpty());

        idle(1);
        // At 1000 ms both loads time out; b's priority 5 falls within level 1's cutoff but not
        // level 0's.
        assertEquals("b", level1.onlyAdSourceId()); // cutoff 21
        assertEquals(Collections.singletonList(AdErrorCode.NETWORK_NO_FILL), level0.calls); // cutoff 1

        // a's late result answers no one.
        idle(10000);
        assertEquals(1, level1.calls.size());
        assertEquals(1, level0.calls.size());
    }
}
