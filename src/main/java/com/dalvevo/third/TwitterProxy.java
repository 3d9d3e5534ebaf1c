package com.dalvevo.third;

import android.content.Context;

import com.dalvevo.util.LogUtil;
import com.twitter.sdk.android.core.Twitter;

/**
 * Hands the SDK's calls on to Twitter Kit.
 */
public class TwitterProxy {
    private static final String TAG = "TwitterProxy";

    public static void init(Context context) {
        LogUtil.i(TAG, "init: Called!");
        Twitter.initialize(context);
    }
}
