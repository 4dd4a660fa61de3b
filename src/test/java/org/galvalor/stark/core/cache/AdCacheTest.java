/*
 * Exercises AdCache's per-unit queues with a minimal CoreAd whose priority is fixed and whose
 * readiness can be flipped mid-test, checking which ad each poll or take returns and which ads it
 * drops.
 */
package org.galvalor.stark.core.cache;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.galvalor.stark.core.CoreAd;
import org.junit.Test;

public class AdCacheTest {

    static class Ad implements CoreAd {
        final int priority;
        boolean ready;

        Ad(int priority, boolean ready) {
            this.priority = priority;
            this.ready = ready;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public int getPriority() {
            return priority;
        }
    }

    @Test
    public void putSortsByPriorityAndPollFirstReadyDropsUnreadyItPasses() {
        AdCache<Ad> cache = new AdCache<>();
        Ad a3 = new Ad(3, true);
        Ad b1 = new Ad(1, true);
        Ad c3 = new Ad(3, true);
        // Inserted as priorities 3, 1, 3; polls return 1, then the two 3s in insertion order, then
        // null once the unit is empty.
        cache.put("u", "a", a3);
        cache.put("u", "b", b1);
        cache.put("u", "c", c3);
        assertSame(b1, cache.pollFirstReady("u"));
        assertSame(a3, cache.pollFirstReady("u"));
        assertSame(c3, cache.pollFirstReady("u"));
        assertNull(cache.pollFirstReady("u"));

        Ad unready = new Ad(1, false);
        Ad ready = new Ad(2, true);
        cache.put("v", "x", ready);
        cache.put("v", "y", unready);
        // The ready priority-2 ad comes out although the unready priority-1 ad sorts first; making
        // that ad ready afterwards still gives null, so the poll discarded it.
        assertSame(ready, cache.pollFirstReady("v"));
        unready.ready = true;
        assertNull(cache.pollFirstReady("v"));
    }

    @Test
    public void takeAdPrefersAnyReadyWithinCacheCtrlThenOwnAndPollReadyAdRespectsCacheCtrl() {
        AdCache<Ad> cache = new AdCache<>();
        Ad own = new Ad(5, true);
        Ad other = new Ad(2, true);
        cache.put("u", "own", own);
        cache.put("u", "other", other);
        // With cutoff 2, the other key's priority-2 ad is taken before the own key's priority-5
        // ad, which is still returned next despite being past the cutoff.
        assertSame(other, cache.takeAd("u", "own", 2));
        assertSame(own, cache.takeAd("u", "own", 2));
        assertNull(cache.takeAd("u", "own", 2));

        Ad unready = new Ad(1, false);
        Ad p4 = new Ad(4, true);
        cache.put("v", "a", unready);
        cache.put("v", "b", p4);
        assertNull(cache.pollReadyAd("v", 3));
        assertSame(p4, cache.pollReadyAd("v", 4));
        // pollReadyAd skips an unready ad without dropping it.
        unready.ready = true;
        assertSame(unready, cache.pollReadyAd("v", 1));
    }
}
