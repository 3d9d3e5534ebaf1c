package com.dalvevo.third;

import android.content.Context;

import com.dalvevo.util.LogUtil;
import com.tiktok.TikTokBusinessSdk;

/**
 * Hands the SDK's calls on to TikTok Business events.
 */
public class TiktokBusinessProxy {
    private static final String TAG = "TiktokBusinessProxy";

    public static void init(Context context) {
        LogUtil.i(TAG, "init: Called!");
        TikTokBusinessSdk.initializeSdk(context);
    }
}
