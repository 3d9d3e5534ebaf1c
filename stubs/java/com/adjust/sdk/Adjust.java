package com.adjust.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Adjust attribution SDK (adjust-android), an analytics service: the SDK is not
 * rebuilt here; each call is only logged.
 */
public class Adjust {
    private static final String TAG = "Adjust";

    public static void onCreate(Context context) {
        Log.i(TAG, "onCreate");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void trackEvent(String eventName, Bundle bundle) {
        Log.i(TAG, "trackEvent " + eventName + " " + bundle);
    }

    /** The Adjust device id; no attribution service here, so none is ever assigned. */
    public static String getAdid() {
        return null;
    }
}
