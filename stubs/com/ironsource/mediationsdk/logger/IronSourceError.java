// Stand-in for the IronSource SDK's IronSourceError class (an ad service, not available here): an error code and message.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Unlike IronSource's class, no getErrorCode returns the stored code.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
