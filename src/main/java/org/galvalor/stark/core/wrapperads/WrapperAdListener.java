/*
 * A load's outcome: the loaded ad, or an AdErrorCode.
 */
package org.galvalor.stark.core.wrapperads;

import org.galvalor.stark.core.AdErrorCode;

public interface WrapperAdListener {
    void onAdLoaded(WrapperAd ad);

    void onAdFailed(AdErrorCode errorCode);
}
