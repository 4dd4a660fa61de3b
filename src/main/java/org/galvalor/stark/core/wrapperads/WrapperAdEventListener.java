/*
 * BaseWrapperAd.setEvents wraps one of these to report impressions before passing every call on.
 */
package org.galvalor.stark.core.wrapperads;

import org.galvalor.stark.openapi.RewardTerm;

/**
 * What a shown ad tells: impressed, clicked, rewarded (rewarded ads only), closed.
 */
public interface WrapperAdEventListener {
    void onAdImpressed();

    void onAdClicked();

    void onRewarded(RewardTerm rewardTerm);

    void onAdClosed();
}
