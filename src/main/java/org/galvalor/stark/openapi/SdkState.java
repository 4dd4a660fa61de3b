/*
 * Static state filled by init: the application, the offer config, the package name, and those
 * configured adapter names that resolve to a class. A non-null config is the only sign of
 * initialization, so the getters return null before init and isDisabled is just its negation. The
 * activity is set apart from init, through initActivity.
 */
package org.galvalor.stark.openapi;

import android.app.Activity;
import android.app.Application;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's process-wide state: its config, the adapters present on the class path, and the
 * activity ads show in.
 */
public class SdkState {
    private static Application application;
    private static AdOfferConfig config;
    private static String packageName;
    private static Activity activity;
    private static final Set<String> adapters = new HashSet<>();

    public static synchronized void init(Application app, AdOfferConfig offerConfig, String pkg) {
        // Adapter modules are optional: a name whose class is absent is skipped.
        for (String name : offerConfig.getAdapters()) {
            try {
                // Class.forName also initializes the class, running its static initializers; names
                // added by earlier init calls stay in the set, which is never cleared.
                Class.forName(name);
                adapters.add(name);
            } catch (ClassNotFoundException ignore) {
            }
        }
        application = app;
        config = offerConfig;
        packageName = pkg;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static boolean isDisabled() {
        return !isInitialized();
    }

    /**
     * Keeps the activity the adapters show their ads in; the names are the adapters that need it.
     */
    public static void initActivity(Activity act, String[] adapterNames) {
        activity = act;
    }

    public static Application getApplication() {
        return application;
    }

    public static AdOfferConfig getConfig() {
        return config;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static boolean hasAdapter(String className) {
        return adapters.contains(className);
    }
}
