/*
 * Built once with AdOfferConfigBuilder; the builder writes straight into one instance and build
 * returns it, so later setter calls on the same builder change the config already handed out.
 */
package org.galvalor.stark.openapi;

import java.util.List;

/**
 * What the game hands the SDK at start-up.
 */
public class AdOfferConfig {
    private AdLoaderFilter adLoaderFilter;
    private List<String> adapters;
    private AdStrategyConfig adStrategyConfig;

    /**
     * Any field left unset reads null; BaseWrapperAd calls this without a null check, so a filter
     * must be set.
     */
    public AdLoaderFilter getAdLoaderFilter() {
        return adLoaderFilter;
    }

    public List<String> getAdapters() {
        return adapters;
    }

    public AdStrategyConfig getAdStrategyConfig() {
        return adStrategyConfig;
    }

    public static class AdOfferConfigBuilder {
        private final AdOfferConfig config = new AdOfferConfig();

        public AdOfferConfigBuilder setAdLoaderFilter(AdLoaderFilter filter) {
            config.adLoaderFilter = filter;
            return this;
        }

        public AdOfferConfigBuilder setAdapters(List<String> adapters) {
            config.adapters = adapters;
            return this;
        }

        public AdOfferConfigBuilder setAdStrategyConfig(AdStrategyConfig strategyConfig) {
            config.adStrategyConfig = strategyConfig;
            return this;
        }

        public AdOfferConfig build() {
            return config;
        }
    }
}
