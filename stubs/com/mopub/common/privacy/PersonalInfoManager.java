// Stand-in for the MoPub SDK's PersonalInfoManager class (an ad service, not available here): holds the personal information consent state.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private boolean consent;

    public boolean canCollectPersonalInformation() {
        return consent;
    }

    public void grantConsent() {
        consent = true;
    }

    public void revokeConsent() {
        consent = false;
    }
}
