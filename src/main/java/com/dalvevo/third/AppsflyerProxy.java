package com.dalvevo.third;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.dalvevo.util.LogUtil;

/**
 * Hands the SDK's calls on to AppsFlyer attribution.
 */
public class AppsflyerProxy {
    private static final String TAG = "AppsflyerProxy";

    public static void init(Context context) {
        LogUtil.i(TAG, "init: Called!");
        AppsFlyerLib.start(context);
    }
}
