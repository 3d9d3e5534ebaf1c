package com.dalvevo.third;

import android.app.Activity;

import com.dalvevo.util.LogUtil;
import com.google.android.gms.ads.MobileAds;

/**
 * Hands the SDK's calls on to AdMob. No ad view is shown by the SDK, so resume, pause and destroy
 * have nothing to pass on.
 */
public class AdmobProxy {
    private static final String TAG = "AdmobProxy";

    public static void onCreate(Activity activity) {
        LogUtil.i(TAG, "onCreate: Called!");
        MobileAds.initialize(activity);
    }

    public static void onResume(Activity activity) {
        LogUtil.i(TAG, "onResume: Called!");
    }

    public static void onPause(Activity activity) {
        LogUtil.i(TAG, "onPause: Called!");
    }

    public static void onDestroy(Activity activity) {
        LogUtil.i(TAG, "onDestroy: Called!");
    }
}
