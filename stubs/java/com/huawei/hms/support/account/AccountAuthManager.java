package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Huawei Account Kit (HMS Core), a sign-in service that is not rebuilt here. Signs in
 * the device's one local Huawei ID; tests may set {@link #account} (null makes sign-in fail).
 */
public class AccountAuthManager {
    private static final String TAG = "AccountAuthManager";

    public interface Listener {
        void onSignedIn(String unionId, String name, String accessToken);

        void onFailed(String message);
    }

    /** {unionId, name, accessToken} of the device's Huawei ID. */
    public static String[] account = {"hms-user-1", "Huawei User", "hms-token-1"};

    public static void attach(Context context) {
        Log.i(TAG, "attach");
    }

    /** Answers on the main thread, as the sign-in page would. */
    public static void signIn(Activity activity, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                listener.onFailed("no huawei id on this device");
            } else {
                listener.onSignedIn(account[0], account[1], account[2]);
            }
        });
    }
}
