// Stand-in for the MoPub SDK's MoPubErrorCode enum (an ad service, not available here): why a load or show failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    SDK_NOT_INITIALIZED,
    MISSING_AD_UNIT_ID,
    VIDEO_NOT_AVAILABLE
}
