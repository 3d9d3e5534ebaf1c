package com.zensatra.statistics.sdk.repackage.woo.oaid;

/**
 * Part of the stand-in for the repackaged OAID library (device-id services, not part of this build).
 */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
