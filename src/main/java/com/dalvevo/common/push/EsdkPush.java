package com.dalvevo.common.push;

import android.app.Activity;

import com.dalvevo.third.firebase.FireManager;
import com.dalvevo.util.LogUtil;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Push messages through Firebase Cloud Messaging, when the game ships its Firebase config.
 */
public class EsdkPush {
    private static final String TAG = "EsdkPush";

    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        if (!FireManager.isAvailable(activity)) {
            LogUtil.w(TAG, "init: firebase is not available, no push");
            return;
        }
        FirebaseMessaging.setAutoInitEnabled(activity, true);
    }
}
