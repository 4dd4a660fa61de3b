/*
 * Parses a whole config answer but keeps items only for the ids asked for, so a later lookup by
 * any other id finds nothing.
 */
package org.galvalor.stark.core.config.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A config answer: a non-zero code is the server's error; else the items of the requested units.
 */
public class AdResponse {
    private final int errorCode;
    private final String errorMessage;
    private final Map<String, AdItem> adItems = new HashMap<>();

    public AdResponse(JSONObject json, String[] ids) throws JSONException {
        // code is required, and a missing one throws; message falls back to the empty string.
        errorCode = json.getInt("code");
        errorMessage = json.optString("message");
        JSONObject items = json.optJSONObject("items");
        for (String id : ids) {
            // An id absent from items, or no items object at all, is simply left out: ids u1,u2
            // with only u1 present give a one-entry map.
            if (items != null && items.has(id)) {
                adItems.put(id, new AdItem(items.getJSONObject(id)));
            }
        }
    }

    public boolean hasError() {
        return errorCode != 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, AdItem> getAdItems() {
        return adItems;
    }
}
