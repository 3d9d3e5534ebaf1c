package com.google.firebase.messaging;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Firebase Cloud Messaging (firebase-messaging), a push service: the SDK is not
 * rebuilt here; each call is only logged.
 */
public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";

    public static void setAutoInitEnabled(Context context, boolean enabled) {
        Log.i(TAG, "setAutoInitEnabled " + enabled);
    }
}
