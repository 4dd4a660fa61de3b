// Stand-in for the remote config library (not available here): a key's remote value is the JVM
// system property of that name, else the default the caller gives.
package org.cloud.library;

public class CloudConfig {
    public static String get(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    public static int get(String key, int defaultValue) {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public static long get(String key, long defaultValue) {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }
}
