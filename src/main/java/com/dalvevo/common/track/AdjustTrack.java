/*
 * Logs the event name, then forwards it with its bundle to AdjustProxy; no validation or mapping
 * happens here.
 */
package com.dalvevo.common.track;

import android.content.Context;
import android.os.Bundle;

import com.dalvevo.third.AdjustProxy;
import com.dalvevo.util.LogUtil;

/**
 * Adjust 事件上报
 */
public class AdjustTrack {

    private static final String TAG = "AdjustTrack";

    public static void event(Context context, String eventName, Bundle bundle) {
        LogUtil.i(TAG, "event: " + eventName);
        AdjustProxy.trackEvent(context, eventName, bundle);
    }
}
