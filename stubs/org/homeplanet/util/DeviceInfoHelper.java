// Stand-in for a device info library (not available here): the device's model, OS version and
// locale.
package org.homeplanet.util;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfoHelper {
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("locale", context.getResources().getConfiguration().getLocales().get(0).toString());
        return info;
    }
}
