/*
 * Either onAdFail with an error code or onAdLoaded with the ad typed as A.
 */
package org.galvalor.stark.openapi;

import org.galvalor.stark.core.AdErrorCode;

/**
 * The load result of a Stark ad.
 */
public interface StarkAdListener<A> {
    void onAdFail(AdErrorCode adErrorCode);

    void onAdLoaded(A ad);
}
