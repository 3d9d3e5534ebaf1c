package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.dalvevo.util.LogUtil;

/**
 * Hands the SDK's calls on to Adjust attribution.
 */
public class AdjustProxy {
    private static final String TAG = "AdjustProxy";

    public static void init(Context context) {
        LogUtil.i(TAG, "init: Called!");
        Adjust.onCreate(context);
    }

    public static void onResume(Activity activity) {
        LogUtil.i(TAG, "onResume: Called!");
        Adjust.onResume();
    }

    public static void onPause(Activity activity) {
        LogUtil.i(TAG, "onPause: Called!");
        Adjust.onPause();
    }

    /**
     * eventName 为 Adjust 后台的事件 token, bundle 的内容作为回调参数
     */
    public static void trackEvent(Context context, String eventName, Bundle bundle) {
        LogUtil.i(TAG, "trackEvent: " + eventName);
        AdjustEvent event = new AdjustEvent(eventName);
        for (String key : bundle.keySet()) {
            event.addCallbackParameter(key, String.valueOf(bundle.get(key)));
        }
        Adjust.trackEvent(event);
    }
}
