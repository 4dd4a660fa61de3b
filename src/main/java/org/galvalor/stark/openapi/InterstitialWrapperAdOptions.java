/*
 * Interstitial options adding nothing to AdOption; the Builder seeds the generic AdOption builder
 * with a new instance.
 */
package org.galvalor.stark.openapi;

import org.galvalor.stark.core.AdOption;

public class InterstitialWrapperAdOptions extends AdOption {
    public static class Builder extends AdOption.Builder<InterstitialWrapperAdOptions, Builder> {
        public Builder() {
            super(new InterstitialWrapperAdOptions());
        }
    }
}
