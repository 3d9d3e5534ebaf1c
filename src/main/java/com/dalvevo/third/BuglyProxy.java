package com.dalvevo.third;

import android.content.Context;

import com.dalvevo.util.LogUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Hands the SDK's calls on to Bugly crash reports.
 */
public class BuglyProxy {
    private static final String TAG = "BuglyProxy";

    public static void init(Context context) {
        LogUtil.i(TAG, "init: Called!");
        CrashReport.initCrashReport(context);
    }
}
