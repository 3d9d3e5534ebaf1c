package com.dalvevo.third;

import android.app.Activity;

import com.dalvevo.util.LogUtil;
import com.linecorp.linesdk.LineSdk;

/**
 * Hands the SDK's calls on to LINE.
 */
public class LineProxy {
    private static final String TAG = "LineProxy";

    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        LineSdk.init(activity);
    }
}
