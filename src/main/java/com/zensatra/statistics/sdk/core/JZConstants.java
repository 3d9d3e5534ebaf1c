/*
 * Holds the string key names for device and app attributes: OS and version, model, manufacturer,
 * carrier, network type, language, build, simulator flag, user agent, app version, install and
 * update times, and screen size.
 */
package com.zensatra.statistics.sdk.core;

/**
 * All members are compile-time constants, so callers copy the values at compile time and must be
 * recompiled after any change.
 */
public class JZConstants {

    public static final String KEY_OS = "os";
    public static final String KEY_OS_VERSION = "os_version";
    public static final String KEY_DEVICE_MODEL = "device_model";
    public static final String KEY_MANUFACTURER = "manufacturer";
    public static final String KEY_CARRIER = "carrier";
    public static final String KEY_NETWORK_TYPE = "network_type";
    public static final String KEY_SYSTEM_LANGUAGE = "system_language";
    public static final String KEY_BUILD_BRAND = "build_brand";
    public static final String KEY_BUILD_ID = "build_id";
    public static final String KEY_SIMULATOR = "simulator";
    public static final String KEY_UA = "ua";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_INSTALL_TIME = "install_time";
    public static final String KEY_UPDATE_TIME = "last_update_time";
    public static final String KEY_SCREEN_WIDTH = "screen_width";
    public static final String KEY_SCREEN_HEIGHT = "screen_height";
}
