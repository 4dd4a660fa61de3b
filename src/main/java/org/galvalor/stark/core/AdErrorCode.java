/*
 * The reasons a load fails, passed to WrapperAdListener.onAdFailed and StarkAdListener.onAdFail.
 */
package org.galvalor.stark.core;

public enum AdErrorCode {
    NETWORK_INVALID_PARAMETER,
    NETWORK_NO_FILL,
    NETWORK_TIMEOUT,
    CONFIG_LOAD_FAILED,
    LOAD_NOT_ALLOWED
}
