package org.galvalor.stark.core.loader;

import org.galvalor.stark.core.wrapperads.WrapperAdListener;

/**
 * A worker's result: the ad it delivers, or why there is none.
 */
public interface LoadListener extends WrapperAdListener {
}
