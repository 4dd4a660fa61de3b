/*
 * Rewarded-video options adding nothing to AdOption; the Builder seeds the generic AdOption
 * builder with a new instance.
 */
package org.galvalor.stark.openapi;

import org.galvalor.stark.core.AdOption;

public class RewardVideoAdOptions extends AdOption {
    public static class Builder extends AdOption.Builder<RewardVideoAdOptions, Builder> {
        public Builder() {
            super(new RewardVideoAdOptions());
        }
    }
}
