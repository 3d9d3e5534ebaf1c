package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads (AdMob), an ad service: the SDK is not rebuilt here; each call is
 * only logged.
 */
public class MobileAds {
    private static final String TAG = "MobileAds";

    public static void initialize(Context context) {
        Log.i(TAG, "initialize");
    }
}
