package com.navercorp.nng.android.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Naver Game SDK (NNGLink), a community service: the SDK is not rebuilt here; each
 * call is only logged.
 */
public class NNGLink {
    private static final String TAG = "NNGLink";

    public static void initModule(Activity activity) {
        Log.i(TAG, "initModule");
    }
}
