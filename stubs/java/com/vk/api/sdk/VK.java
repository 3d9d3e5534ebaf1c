package com.vk.api.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the VK SDK, a sign-in service: the SDK is not rebuilt here; each call is only
 * logged.
 */
public class VK {
    private static final String TAG = "VK";

    public static void initialize(Context context) {
        Log.i(TAG, "initialize");
    }
}
