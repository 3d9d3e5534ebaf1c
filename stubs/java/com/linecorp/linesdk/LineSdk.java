package com.linecorp.linesdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the LINE SDK, a sign-in service: the SDK is not rebuilt here; each call is only
 * logged.
 */
public class LineSdk {
    private static final String TAG = "LineSdk";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }
}
