/*
 * Static forwarder of SDK events to the one IEventsReporter set through init; each report packs
 * unit, position, placement and one value into a Bundle under a numeric event id.
 */
package org.galvalor.stark.openapi;

import android.content.Context;
import android.os.Bundle;

/**
 * Hands the SDK's events to the reporter the game set: load results as they come, impressions
 * flushed at once.
 */
public class StarkEventsReporter {
    public static final int EVENT_AD_LOAD_RESULT = 101;
    public static final int EVENT_AD_IMPRESSION = 102;

    private static IEventsReporter reporter;

    public static void init(IEventsReporter eventsReporter) {
        reporter = eventsReporter;
    }

    public static void reportLoadResult(String unitId, String positionId, String placement, String result) {
        // Before init, or after init(null), events are dropped without error.
        if (reporter != null) {
            // The context passed is SdkState's application, which is null until SdkState.init has
            // run.
            reporter.logEvent(SdkState.getApplication(), EVENT_AD_LOAD_RESULT, bundle(unitId, positionId, placement, result));
        }
    }

    public static void reportImpression(String unitId, String positionId, String placement, String sourceId) {
        if (reporter != null) {
            reporter.logEventThenFlush(SdkState.getApplication(), EVENT_AD_IMPRESSION, bundle(unitId, positionId, placement, sourceId));
        }
    }

    /**
     * The fourth argument lands under value: the load result for EVENT_AD_LOAD_RESULT, the source
     * id for EVENT_AD_IMPRESSION.
     */
    private static Bundle bundle(String unitId, String positionId, String placement, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("unit_id", unitId);
        bundle.putString("position_id", positionId);
        bundle.putString("placement", placement);
        bundle.putString("value", value);
        return bundle;
    }

    public interface IEventsReporter {
        void logEvent(Context context, int eventId, Bundle bundle);

        void logEventThenFlush(Context context, int eventId, Bundle bundle);
    }
}
