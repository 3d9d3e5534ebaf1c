/*
 * Checks Google Play services on the device and exposes fixed version strings for this wrapper and
 * the Google SDK.
 */
package com.dalvevo.third.google;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooManager {

    private static final String VERSION = "3.1.1";
    private static final String SDK_VERSION = "18.1.0";

    public static boolean isAvailable(Context context) {
        // Only SUCCESS counts, so statuses such as missing, outdated or disabled services all
        // return false.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return code == ConnectionResult.SUCCESS;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getVersion() {
        return VERSION;
    }
}
