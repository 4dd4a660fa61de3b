/*
 * The instance parser builds an AdResponse limited to the constructor's ids; the static parse
 * wraps that parser, so a text from any source comes back as a NetLoopResult with a code.
 */
package org.galvalor.stark.core.config;

import org.json.JSONObject;
import org.netloop.NetLoopParser;
import org.netloop.NetLoopResult;

import org.galvalor.stark.core.config.model.AdResponse;
import org.galvalor.stark.core.config.params.AdRequestParams;

/**
 * Parses a config text, from the server or a local file, keeping only the requested units.
 */
public class ConfigRequest implements NetLoopParser<AdResponse> {
    private final String[] ids;

    public ConfigRequest(String[] ids) {
        this.ids = ids;
    }

    @Override
    public AdResponse parse(String text) throws Exception {
        return new AdResponse(new JSONObject(text), ids);
    }

    /**
     * Reads a config text as NetLoop reads an answer: code 0 with the response, -2 when it does
     * not parse, and noTextCode when there is no text at all.
     */
    public static NetLoopResult<AdResponse> parse(AdRequestParams params, String text, String noTextCode) {
        NetLoopResult<AdResponse> result = new NetLoopResult<>();
        if (text == null) {
            // noTextCode must be a decimal integer string, or Integer.parseInt throws
            // NumberFormatException out of this method.
            result.code = Integer.parseInt(noTextCode);
            return result;
        }
        try {
            result.data = new ConfigRequest(params.ids).parse(text);
        } catch (Exception e) {
            result.code = -2;
        }
        return result;
    }
}
