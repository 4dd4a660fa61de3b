/*
 * Checks connectivity through the system ConnectivityManager of the application that SdkState
 * holds, so SdkState must have its application before any call.
 */
package org.galvalor.stark.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.galvalor.stark.openapi.SdkState;

/**
 * Lets the SDK go online only while the device has a connected network.
 */
public class NetworkGate {
    public static boolean isEnabled() {
        ConnectivityManager cm = (ConnectivityManager) SdkState.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which reads as false.
        return info != null && info.isConnected();
    }
}
