package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK (facebook-core / facebook-login), a sign-in and share service that
 * is not rebuilt here. Logs in the device's one local Facebook user; tests may set {@link #user}
 * (null makes login and photo share fail).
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

    /** {id, name, token, businessIds, businessToken} of the device's Facebook user. */
    public static String[] user = {"fb-user-1", "Facebook User", "fb-token-1", "fb-business-1", "fb-business-token-1"};

    public static void sdkInitialize(Context context) {
        Log.i(TAG, "sdkInitialize");
    }

    /** Answers on the main thread, as the login dialog would. */
    public static void logIn(Activity activity, final LoginListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                listener.onError("no facebook user on this device");
            } else {
                listener.onLogin(user[0], user[1], user[2], user[3], user[4]);
            }
        });
    }

    /** Photo share dialog: needs a logged-in user. */
    public static void shareImages(Activity activity, Bitmap[] images, final ShareListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                listener.onError("no facebook user on this device");
            } else {
                listener.onShared();
            }
        });
    }
}
