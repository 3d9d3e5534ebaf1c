/*
 * Static pass-through to DmmGamesSdk: init with a context at start, and onDestroy with the ending
 * activity, each logged before forwarding.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.util.LogUtil;
import com.dmm.games.sdk.DmmGamesSdk;

/**
 * Hands the SDK's calls on to DMM GAMES.
 */
public class DmmProxy {
    private static final String TAG = "DmmProxy";

    public static void init(Context context) {
        LogUtil.i(TAG, "init: Called!");
        DmmGamesSdk.init(context);
    }

    public static void onDestroy(Activity activity) {
        LogUtil.i(TAG, "onDestroy: Called!");
        DmmGamesSdk.onDestroy(activity);
    }
}
