// Stand-in for the MoPub SDK's SdkInitializationListener interface (an ad service, not available here): told when initialization has finished.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
