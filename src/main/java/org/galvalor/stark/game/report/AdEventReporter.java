/*
 * Sends every ad event to EventLogger under EVENT_AD, while the two init events log under their
 * own ids with an empty Bundle.
 */
package org.galvalor.stark.game.report;

import android.os.Bundle;

import org.galvalor.stark.game.adapter.EventLogger;

/**
 * The game's ad events: each call hands a Bundle of its arguments to EventLogger.
 */
public class AdEventReporter {
    public static final int EVENT_AD = 1;
    public static final int EVENT_IRONSOURCE_INIT = 2;
    public static final int EVENT_MOPUB_INIT = 3;

    public static void report(String source, String type, String action) {
        // A null value makes reportWithValue leave out the "value" key entirely.
        reportWithValue(source, type, action, null);
    }

    /**
     * For example, ("s", "interstitial", "show", "2") logs a Bundle with source, type, action and
     * value keys under event 1.
     */
    public static void reportWithValue(String source, String type, String action, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("type", type);
        bundle.putString("action", action);
        if (value != null) {
            bundle.putString("value", value);
        }
        EventLogger.log(EVENT_AD, bundle);
    }

    public static void onIronSourceInit() {
        EventLogger.log(EVENT_IRONSOURCE_INIT, new Bundle());
    }

    public static void onMoPubInit() {
        EventLogger.log(EVENT_MOPUB_INIT, new Bundle());
    }
}
