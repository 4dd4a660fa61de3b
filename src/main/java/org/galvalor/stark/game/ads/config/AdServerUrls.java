/*
 * Reads the server URLs from meta-data on every call, so no value is cached; each getter returns
 * null when the key or the meta-data is absent.
 */
package org.galvalor.stark.game.ads.config;

import android.content.Context;

import org.galvalor.stark.common.AppUtils;

/**
 * The Stark servers a game points the SDK at, in its manifest meta-data. There is no built-in
 * host: without the strategy server URL the SDK reads its local config file.
 */
public class AdServerUrls {
    private static AdServerUrls instance;
    private final Context context;

    private AdServerUrls(Context context) {
        // Keeps only the application context, and the singleton keeps the first caller's, so
        // passing an activity does not hold on to it.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdServerUrls getInstance(Context context) {
        if (instance == null) {
            instance = new AdServerUrls(context);
        }
        return instance;
    }

    public String getStrategyServerUrl() {
        return AppUtils.getMetaDataString(context, "stark.strategy.server.url");
    }

    public String getOfferServerUrl() {
        return AppUtils.getMetaDataString(context, "stark.offer.server.url");
    }
}
