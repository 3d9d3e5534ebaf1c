package com.dalvevo.third;

import android.app.Activity;

import com.dalvevo.util.LogUtil;
import com.navercorp.nng.android.sdk.NNGLink;

/**
 * Hands the SDK's calls on to Naver Game.
 */
public class NaverGameProxy {
    private static final String TAG = "NaverGameProxy";

    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        NNGLink.initModule(activity);
    }
}
