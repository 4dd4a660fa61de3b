/*
 * Each event becomes one info-level log line under TAG.
 */
package org.galvalor.stark.game.adapter;

import android.os.Bundle;
import android.util.Log;

/**
 * Where the game's and the SDK's events end up: the Android log.
 */
public class EventLogger {
    public static final String TAG = "Stark.Event";

    public static void log(int eventId, Bundle bundle) {
        // The line is the event id, a space, then the Bundle's toString.
        Log.i(TAG, eventId + " " + bundle);
    }
}
