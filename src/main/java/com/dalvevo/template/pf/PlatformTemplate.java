package com.dalvevo.template.pf;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * Passes the host activity's resume, pause and destroy on to the region's platform (floating
 * button, online time). Only TW and QTW have one.
 */
public class PlatformTemplate {
    private static final String TAG = "PlatformTemplate";

    private static boolean isTw(Context context) {
        String region = ConfigUtil.getRegion(context);
        return "TW".equals(region) || "QTW".equals(region);
    }

    public static void resumePlatform(Activity activity) {
        LogUtil.i(TAG, "resumePlatform: Called!");
        LogUtil.i(TAG, "resumePlatform: tw " + isTw(activity));
    }

    public static void pausePlatform(Activity activity) {
        LogUtil.i(TAG, "pausePlatform: Called!");
        LogUtil.i(TAG, "pausePlatform: tw " + isTw(activity));
    }

    public static void destroyPlatform(Activity activity) {
        LogUtil.i(TAG, "destroyPlatform: Called!");
        LogUtil.i(TAG, "destroyPlatform: tw " + isTw(activity));
    }
}
