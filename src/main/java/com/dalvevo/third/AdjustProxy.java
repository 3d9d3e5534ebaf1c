/*
 * Static pass-through from the SDK's application and activity hooks to Adjust, with each call
 * logged before it is forwarded.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.dalvevo.util.LogUtil;

/**
 * Hands the SDK's calls on to Adjust attribution.
 */
public class AdjustProxy {
    private static final String TAG = "AdjustProxy";

    public static void init(Context context) {
        LogUtil.i(TAG, "init: Called!");
        Adjust.onCreate(context);
    }

    public static void onResume(Activity activity) {
        LogUtil.i(TAG, "onResume: Called!");
        // The activity is not passed on; Adjust.onResume is called with no arguments.
        Adjust.onResume();
    }

    public static void onPause(Activity activity) {
        LogUtil.i(TAG, "onPause: Called!");
        Adjust.onPause();
    }

    public static void trackEvent(Context context, String eventName, Bundle bundle) {
        LogUtil.i(TAG, "trackEvent: " + eventName);
        // The context is unused; eventName and bundle go to Adjust as given.
        Adjust.trackEvent(eventName, bundle);
    }
}
