package com.dalvevo.tw.login.helper;

import android.content.Context;

import com.dalvevo.common.apm.ApmApi;

/**
 * Login UI events. The analytics service is not part of this app, so events are only logged.
 */
public class TrackUtil {

    public static void logEvent(Context context, String eventId, String type) {
        LogUtils.i("TrackUtil", "logEvent: " + eventId + (type == null ? "" : " " + type));
    }

    /**
     * A switched account starts a new APM session.
     */
    public static void reportApmHeartbeat(Context context) {
        ApmApi.reportApmHeartbeat(context, true);
    }
}
