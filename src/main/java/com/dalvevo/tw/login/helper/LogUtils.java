/*
 * Forwards each call to LogUtil, using the fixed tag TwLogin unless a tag is passed.
 */
package com.dalvevo.tw.login.helper;

import com.dalvevo.util.LogUtil;

/**
 * Login UI logs under one tag.
 */
public class LogUtils {

    private static final String TAG = "TwLogin";

    public static void d(String msg) {
        LogUtil.d(TAG, msg);
    }

    public static void i(String msg) {
        LogUtil.i(TAG, msg);
    }

    /**
     * Takes the caller's tag instead of TwLogin; TrackUtil logs through this.
     */
    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void e(String msg) {
        LogUtil.e(TAG, msg);
    }
}
