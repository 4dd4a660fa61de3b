/*
 * Parses one entry of an item's sources array; BaseWrapperAd filters sources by getAdapter,
 * WrapperAdLoadWorker instantiates that class name, and WrapperAd reads id, priority and weight
 * back through its loader.
 */
package org.galvalor.stark.core.config.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One network source of an ad unit: its adapter's class name and that adapter's extras.
 */
public class AdSource {
    private final String sourceId;
    private final String adapter;
    private final int priority;
    private final int weight;
    private final Map<String, String> extras = new HashMap<>();

    public AdSource(JSONObject json) throws JSONException {
        // id and adapter are required and throw when missing; priority and weight default to 0.
        sourceId = json.getString("id");
        adapter = json.getString("adapter");
        priority = json.optInt("priority");
        weight = json.optInt("weight");
        JSONObject extrasJson = json.optJSONObject("extras");
        if (extrasJson != null) {
            for (Iterator<String> keys = extrasJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Every extras value goes into a flat String map through getString.
                extras.put(key, extrasJson.getString(key));
            }
        }
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getAdapter() {
        return adapter;
    }

    public int getPriority() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
