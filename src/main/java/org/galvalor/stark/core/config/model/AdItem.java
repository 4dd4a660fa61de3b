/*
 * Built from one unit's JSON object in AdResponse; getSources returns the live list, not a copy.
 */
package org.galvalor.stark.core.config.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad unit's config: how it loads, and its sources in the order the config gives them.
 */
public class AdItem {
    private final int cacheLevel;
    private final long timeout;
    private final int timeoutMode;
    private final List<AdSource> sources = new ArrayList<>();

    public AdItem(JSONObject json) throws JSONException {
        // Missing numeric fields read as 0 through optInt and optLong.
        cacheLevel = json.optInt("cacheLevel");
        timeout = json.optLong("timeout");
        timeoutMode = json.optInt("timeoutMode");
        // sources is required: without it getJSONArray throws, and AdResponse's constructor fails
        // with that exception.
        JSONArray array = json.getJSONArray("sources");
        for (int i = 0; i < array.length(); i++) {
            sources.add(new AdSource(array.getJSONObject(i)));
        }
    }

    public int getCacheLevel() {
        return cacheLevel;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getTimeoutMode() {
        return timeoutMode;
    }

    public List<AdSource> getSources() {
        return sources;
    }
}
