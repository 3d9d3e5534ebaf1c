package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppsFlyer attribution SDK, an analytics service: the SDK is not rebuilt here;
 * each call is only logged.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";

    public static void start(Context context) {
        Log.i(TAG, "start");
    }
}
