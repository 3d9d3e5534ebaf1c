package com.dalvevo.jp;

import android.app.Activity;

import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;

/**
 * Stand-in for the SDK's JP regional module, which this TW build does not ship. It only answers:
 * the third-platform jobs fail here.
 */
public class JpEntrance {

    public static String version() {
        return "stand-in";
    }

    public static void bindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {
        callback.onFailed("jp module not included");
    }

    public static void checkHasBindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback) {
        callback.onFailed("jp module not included");
    }
}
