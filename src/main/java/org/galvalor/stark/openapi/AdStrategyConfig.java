/*
 * Read by AdConfigRequest, which takes the URL and body fields from it, and by AdRuntimeConfig,
 * which treats an empty strategy URL as a sign to use the local config.
 */
package org.galvalor.stark.openapi;

import java.util.Map;

/**
 * Where and as whom the SDK asks for its ad config.
 */
public class AdStrategyConfig {
    private Map<String, String> deviceInfo;
    private String appVersion;
    private AdUrlProvider urlProvider;

    public Map<String, String> getDeviceInfo() {
        return deviceInfo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public AdUrlProvider getUrlProvider() {
        return urlProvider;
    }

    /**
     * The provider is asked on every request, so it may return different URLs over time;
     * AdConfigRequest picks the offer URL only for request type "15".
     */
    public interface AdUrlProvider {
        String getAdStrategyServerUrl();

        String getAdOfferServerUrl();
    }

    /**
     * Like AdOfferConfigBuilder, it writes into one shared instance, which build returns.
     */
    public static class AdStrategyConfigBuilder {
        private final AdStrategyConfig config = new AdStrategyConfig();

        public AdStrategyConfigBuilder setDeviceInfo(Map<String, String> deviceInfo) {
            config.deviceInfo = deviceInfo;
            return this;
        }

        public AdStrategyConfigBuilder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public AdStrategyConfigBuilder setUrlProvider(AdUrlProvider urlProvider) {
            config.urlProvider = urlProvider;
            return this;
        }

        public AdStrategyConfig build() {
            return config;
        }
    }
}
