/*
 * Keeps the bare code apart from the message, so callers can compare getCode() while getMessage()
 * reads well in logs.
 */
package org.galvalor.stark.core.config;

/**
 * A config load that failed, with its error code: the server's own, or one of the SDK's.
 */
public class AdException extends Exception {
    private final String code;

    public AdException(String code) {
        this(code, null);
    }

    public AdException(String code, String message) {
        // For example, ("E1", "timeout") gives "E1: timeout".
        super(message == null ? code : code + ": " + message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
