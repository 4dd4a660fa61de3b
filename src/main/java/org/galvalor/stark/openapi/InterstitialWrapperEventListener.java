/*
 * Marker type of WrapperAdEventListener that InterstitialWrapperAd.setEventListener accepts.
 */
package org.galvalor.stark.openapi;

import org.galvalor.stark.core.wrapperads.WrapperAdEventListener;

public interface InterstitialWrapperEventListener extends WrapperAdEventListener {
}
