package com.tiktok;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TikTok Business SDK, an analytics service: the SDK is not rebuilt here; each
 * call is only logged.
 */
public class TikTokBusinessSdk {
    private static final String TAG = "TikTokBusinessSdk";

    public static void initializeSdk(Context context) {
        Log.i(TAG, "initializeSdk");
    }
}
