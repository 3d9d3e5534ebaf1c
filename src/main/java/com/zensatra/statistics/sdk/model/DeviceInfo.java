/*
 * getInstance builds a single DeviceInfo from the application context on first use and returns it
 * from then on. The constructor fills one map with OS and build strings, the default locale, the
 * screen size in pixels and the app's version and install times. getDeviceInfo hands out that same
 * map, so every caller shares it and sees any change made through it.
 */
package com.zensatra.statistics.sdk.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zensatra.statistics.sdk.core.JZConstants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device and app attributes merged into every ad event, read once per process.
 */
public class DeviceInfo {
    private static volatile DeviceInfo instance;
    private final Map<String, Object> deviceInfo = new HashMap<>();

    /**
     * Values are captured once, so a later locale change or rotation is not reflected. A first
     * call in portrait that records width 1080 and height 2400 keeps those numbers.
     */
    private DeviceInfo(Context context) {
        deviceInfo.put(JZConstants.KEY_OS, "android");
        deviceInfo.put(JZConstants.KEY_OS_VERSION, Build.VERSION.RELEASE);
        deviceInfo.put(JZConstants.KEY_DEVICE_MODEL, Build.MODEL);
        deviceInfo.put(JZConstants.KEY_MANUFACTURER, Build.MANUFACTURER);
        deviceInfo.put(JZConstants.KEY_BUILD_BRAND, Build.BRAND);
        deviceInfo.put(JZConstants.KEY_BUILD_ID, Build.ID);
        deviceInfo.put(JZConstants.KEY_SYSTEM_LANGUAGE, Locale.getDefault().toString());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        deviceInfo.put(JZConstants.KEY_SCREEN_WIDTH, dm.widthPixels);
        deviceInfo.put(JZConstants.KEY_SCREEN_HEIGHT, dm.heightPixels);
        // If the package lookup fails, the three app keys are absent from the map rather than
        // empty.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            deviceInfo.put(JZConstants.KEY_APP_VERSION, info.versionName);
            deviceInfo.put(JZConstants.KEY_INSTALL_TIME, info.firstInstallTime);
            deviceInfo.put(JZConstants.KEY_UPDATE_TIME, info.lastUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Map<String, Object> getDeviceInfo() {
        return deviceInfo;
    }
}
