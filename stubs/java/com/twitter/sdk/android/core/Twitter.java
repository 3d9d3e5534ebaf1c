package com.twitter.sdk.android.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Twitter Kit SDK, a sign-in service: the SDK is not rebuilt here; each call is
 * only logged.
 */
public class Twitter {
    private static final String TAG = "Twitter";

    public static void initialize(Context context) {
        Log.i(TAG, "initialize");
    }
}
