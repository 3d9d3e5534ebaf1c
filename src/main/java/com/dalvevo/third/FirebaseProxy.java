/*
 * Initializes the Firebase app from the activity only when FireManager reports Firebase as
 * available; otherwise it logs a warning and returns without initializing.
 */
package com.dalvevo.third;

import android.app.Activity;

import com.dalvevo.third.firebase.FireManager;
import com.dalvevo.util.LogUtil;
import com.google.firebase.FirebaseApp;

/**
 * Starts Firebase when the game ships its Firebase config.
 */
public class FirebaseProxy {
    private static final String TAG = "FirebaseProxy";

    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        if (!FireManager.isAvailable(activity)) {
            LogUtil.w(TAG, "init: firebase is not available");
            return;
        }
        FirebaseApp.initializeApp(activity);
    }
}
