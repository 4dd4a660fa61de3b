/*
 * Both loads map each unit id to its config item and report failure by throwing AdException.
 */
package org.galvalor.stark.core.config;

import android.content.Context;

import java.util.Map;

import org.galvalor.stark.core.config.model.AdItem;

/**
 * Loads the config items of ad units for an ad spot.
 */
public abstract class ConfigBase {
    public abstract Map<String, AdItem> loadAds(Context context, String adspotId, String... ids) throws AdException;

    public abstract Map<String, AdItem> loadOfflineAds(Context context, String adspotId, String... ids) throws AdException;
}
