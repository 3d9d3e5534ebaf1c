package com.dalvevo.common.bridge;

import com.dalvevo.util.LogUtil;

/**
 * Tells the web pages' JS bridge modules when the app enters the foreground or background. No
 * bridge module is open outside the SDK's own pages, so the events are only logged.
 */
public class JSBridgeModuleEventMonitor {
    private static final String TAG = "JSBridgeModuleEventMonitor";

    public static void onApplicationEnterForegroundEvent() {
        LogUtil.i(TAG, "onApplicationEnterForegroundEvent: Called!");
    }

    public static void onApplicationEnterBackgroundEvent() {
        LogUtil.i(TAG, "onApplicationEnterBackgroundEvent: Called!");
    }
}
