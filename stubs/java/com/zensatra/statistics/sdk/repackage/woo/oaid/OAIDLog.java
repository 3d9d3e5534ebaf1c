package com.zensatra.statistics.sdk.repackage.woo.oaid;

import android.util.Log;

/**
 * Part of the stand-in for the repackaged OAID library (device-id services, not part of this build).
 */
public class OAIDLog {
    private static final String TAG = "OAID";

    public static void print(Object log) {
        Log.d(TAG, String.valueOf(log));
    }
}
