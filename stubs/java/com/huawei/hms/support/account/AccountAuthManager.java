package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Huawei Account Kit (HMS Core), a sign-in service that is not rebuilt here. The
 * device has no Huawei ID, so sign-in fails, unless a test sets {@link #testAccount}.
 */
public class AccountAuthManager {
    private static final String TAG = "AccountAuthManager";

    public interface Listener {
        void onSignedIn(String unionId, String name, String accessToken);

        void onFailed(String message);
    }

    /** {unionId, name, accessToken}; only tests set it. */
    public static String[] testAccount;

    public static void attach(Context context) {
        Log.i(TAG, "attach");
    }

    /** Answers on the main thread, as the sign-in page would. */
    public static void signIn(Activity activity, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (testAccount == null) {
                listener.onFailed("no huawei id on this device");
            } else {
                listener.onSignedIn(testAccount[0], testAccount[1], testAccount[2]);
            }
        });
    }
}
