package com.zensatra.statistics.sdk.repackage.woo.oaid;

/**
 * Part of the stand-in for the repackaged OAID library (device-id services, not part of this build).
 */
public interface IOAID {
    void doGet(IGetter getter);

    boolean supported();
}
