/*
 * Reads facts about this app's own package: its version code, package name and display label.
 */
package com.dalvevo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class PackageUtil {

    private static final String TAG = PackageUtil.class.getSimpleName();

    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The version code as a string. On failure the error is logged and "" is returned.
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            LogUtil.w(TAG, "getVersionCode", e);
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getLabel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // String.valueOf turns the CharSequence label into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
