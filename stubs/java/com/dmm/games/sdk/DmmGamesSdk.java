package com.dmm.games.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the DMM GAMES SDK (store sign-in and payment), a sign-in and billing service: the SDK is not
 * rebuilt here; each call is only logged.
 */
public class DmmGamesSdk {
    private static final String TAG = "DmmGamesSdk";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }
}
