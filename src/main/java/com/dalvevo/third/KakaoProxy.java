package com.dalvevo.third;

import android.app.Activity;

import com.dalvevo.util.LogUtil;
import com.kakao.sdk.common.KakaoSdk;

/**
 * Hands the SDK's calls on to Kakao.
 */
public class KakaoProxy {
    private static final String TAG = "KakaoProxy";

    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        KakaoSdk.init(activity);
    }
}
