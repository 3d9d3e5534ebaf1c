package com.zensatra.statistics.sdk.repackage.woo.oaid;

/**
 * Part of the stand-in for the repackaged OAID library (device-id services, not part of this build).
 */
public class OAIDException extends Exception {
    public OAIDException(String message) {
        super(message);
    }

    public OAIDException(Throwable cause) {
        super(cause);
    }
}
