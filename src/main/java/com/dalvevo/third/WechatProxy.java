/*
 * Logs the call, then registers the app with the WeChat open SDK through WXAPIFactory using
 * whatever Context it is given; it keeps no state of its own.
 */
package com.dalvevo.third;

import android.content.Context;

import com.dalvevo.util.LogUtil;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands the SDK's calls on to WeChat.
 */
public class WechatProxy {
    private static final String TAG = "WechatProxy";

    public static void init(Context context) {
        LogUtil.i(TAG, "init: Called!");
        WXAPIFactory.registerApp(context);
    }
}
