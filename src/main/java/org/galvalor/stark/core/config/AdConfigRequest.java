/*
 * Builds a NetLoopRequest's URL and body for one config request: the URL comes from the strategy
 * config's URL provider at call time, and the body is a JSON object of the spot, request type,
 * unit ids, package name, app version and device info.
 */
package org.galvalor.stark.core.config;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.netloop.NetLoopRequest;

import java.util.Arrays;

import org.galvalor.stark.openapi.AdStrategyConfig;
import org.galvalor.stark.openapi.SdkState;

/**
 * Asks for an ad spot's config: request type "5" goes to the strategy server, "15" to the offer
 * server.
 */
public class AdConfigRequest implements NetLoopRequest {
    private final String adspotId;
    private final String reqType;
    private final String[] ids;

    public AdConfigRequest(Context context, String adspotId, String reqType, String[] ids) {
        this.adspotId = adspotId;
        this.reqType = reqType;
        this.ids = ids;
    }

    @Override
    public String getUrl() {
        AdStrategyConfig.AdUrlProvider urls = SdkState.getConfig().getAdStrategyConfig().getUrlProvider();
        // Any reqType other than "15" goes to the strategy server.
        return "15".equals(reqType) ? urls.getAdOfferServerUrl() : urls.getAdStrategyServerUrl();
    }

    @Override
    public String getBody() throws JSONException {
        AdStrategyConfig config = SdkState.getConfig().getAdStrategyConfig();
        // ids becomes a JSON array in the given order, so {"u1","u2"} gives ["u1","u2"]; a
        // JSONException from put ends the call.
        return new JSONObject()
                .put("adspot", adspotId)
                .put("req_type", reqType)
                .put("ids", new JSONArray(Arrays.asList(ids)))
                .put("pkg", SdkState.getPackageName())
                .put("app_version", config.getAppVersion())
                .put("device", new JSONObject(config.getDeviceInfo()))
                .toString();
    }
}
