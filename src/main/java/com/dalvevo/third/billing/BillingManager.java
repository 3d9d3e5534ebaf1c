/*
 * Reports whether in-app billing can run by checking that the Google Play Store package is
 * installed, and exposes fixed version strings for this wrapper and its billing SDK.
 */
package com.dalvevo.third.billing;

import android.content.Context;
import android.util.Log;

import com.dalvevo.util.DeviceUtil;

public class BillingManager {

    private static final String VERSION = "2.1.3";
    private static final String SDK_VERSION = "6.2.0";

    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // A null context already returned false above; a missing store app only logs a warning
        // before returning false.
        boolean result = DeviceUtil.isAppInstall(context, "com.android.vending");
        if (!result) {
            Log.w("billing", "google play app (com.android.vending) is not install!");
        }
        return result;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getVersion() {
        return VERSION;
    }
}
