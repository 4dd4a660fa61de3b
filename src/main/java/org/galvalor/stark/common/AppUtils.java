/*
 * Reads one value from the app's manifest meta-data; each getter fetches the Bundle afresh through
 * getMetaData and falls back when the package lookup fails.
 */
package org.galvalor.stark.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data.
 */
public class AppUtils {
    public static int getMetaDataInt(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // A missing Bundle or a missing key both give 0, so 0 cannot be told apart from an absent
        // value.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    public static String getMetaDataString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? null : metaData.getString(key);
    }

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
