package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly crash reporting, an analytics service: the SDK is not rebuilt here;
 * each call is only logged.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context) {
        Log.i(TAG, "initCrashReport");
    }
}
