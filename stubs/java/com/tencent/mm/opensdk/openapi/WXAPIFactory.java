package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the WeChat Open SDK, a sign-in service: the SDK is not rebuilt here; each call is
 * only logged.
 */
public class WXAPIFactory {
    private static final String TAG = "WXAPIFactory";

    public static void registerApp(Context context) {
        Log.i(TAG, "registerApp");
    }
}
