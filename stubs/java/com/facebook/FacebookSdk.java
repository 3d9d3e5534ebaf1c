package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK (facebook-core / facebook-login), a sign-in and share service that
 * is not rebuilt here. No Facebook user is logged in on the device, so login and photo share fail,
 * unless a test sets {@link #testUser}.
 */
public class FacebookSdk {
    private static final String TAG = "FacebookSdk";

    public interface LoginListener {
        void onLogin(String id, String name, String token, String businessIds, String businessToken);

        void onError(String message);
    }

    public interface ShareListener {
        void onShared();

        void onError(String message);
    }

    /** {id, name, token, businessIds, businessToken}; only tests set it. */
    public static String[] testUser;

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize");
    }

    /** Answers on the main thread, as the login dialog would. */
    public static void logIn(Activity activity, final LoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testUser == null) {
                listener.onError("no facebook user on this device");
            } else {
                listener.onLogin(testUser[0], testUser[1], testUser[2], testUser[3], testUser[4]);
            }
        });
    }

    /** Photo share dialog: needs a logged-in user, so it fails unless a test set one. */
    public static void shareImages(Activity activity, Bitmap[] images, final ShareListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testUser == null) {
                listener.onError("no facebook user on this device");
            } else {
                listener.onShared();
            }
        });
    }
}
