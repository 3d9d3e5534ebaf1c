package com.kakao.sdk.common;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Kakao SDK, a sign-in service: the SDK is not rebuilt here; each call is only
 * logged.
 */
public class KakaoSdk {
    private static final String TAG = "KakaoSdk";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }
}
