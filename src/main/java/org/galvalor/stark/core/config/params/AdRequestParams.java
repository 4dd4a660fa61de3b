/*
 * Wraps ids without copying them; ConfigRequest.parse reads params.ids, so later changes to the
 * caller's array show through.
 */
package org.galvalor.stark.core.config.params;

/**
 * The ad unit ids a config load asks for.
 */
public class AdRequestParams {
    public final String[] ids;

    private AdRequestParams(String[] ids) {
        this.ids = ids;
    }

    public static AdRequestParams of(String... ids) {
        return new AdRequestParams(ids);
    }
}
