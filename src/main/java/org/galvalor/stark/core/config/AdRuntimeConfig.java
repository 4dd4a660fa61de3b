/*
 * Reads SdkState's config on every call, so the answer changes once the game sets a config.
 */
package org.galvalor.stark.core.config;

import android.text.TextUtils;

import org.galvalor.stark.openapi.AdOfferConfig;
import org.galvalor.stark.openapi.SdkState;

public class AdRuntimeConfig {
    /**
     * True when the game set no strategy server URL: the config then comes from the local file.
     */
    public static boolean useLocalConfig() {
        AdOfferConfig config = SdkState.getConfig();
        // TextUtils.isEmpty treats a null URL and an empty one alike.
        return config == null || TextUtils.isEmpty(config.getAdStrategyConfig().getUrlProvider().getAdStrategyServerUrl());
    }
}
