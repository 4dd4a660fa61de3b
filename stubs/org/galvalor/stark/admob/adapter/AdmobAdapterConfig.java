// Stand-in for the AdMob adapter module (an ad network, not available here): its settings.
package org.galvalor.stark.admob.adapter;

public class AdmobAdapterConfig {
    /** A load that would take longer than this fails with a timeout. */
    public static long timeoutMillis = 15000L;
}
