package com.dalvevo.template.pf;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.tw.TwEntrance;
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
        if (isTw(activity)) {
            TwEntrance.resumePlatform(activity);
        }
    }

    public static void pausePlatform(Activity activity) {
        LogUtil.i(TAG, "pausePlatform: Called!");
        if (isTw(activity)) {
            TwEntrance.pausePlatform(activity);
        }
    }

    public static void destroyPlatform(Activity activity) {
        LogUtil.i(TAG, "destroyPlatform: Called!");
        if (isTw(activity)) {
            TwEntrance.destroyPlatform(activity);
        }
    }
}
