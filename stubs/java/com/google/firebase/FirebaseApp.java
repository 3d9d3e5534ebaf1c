package com.google.firebase;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase (firebase-common), an analytics and push service: the SDK is not rebuilt
 * here; each call is only logged.
 */
public class FirebaseApp {
    private static final String TAG = "FirebaseApp";

    public static void initializeApp(Context context) {
        Log.i(TAG, "initializeApp");
    }
}
