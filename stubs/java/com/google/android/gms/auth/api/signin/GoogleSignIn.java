package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Google Sign-In (play-services-auth), a sign-in service that is not rebuilt here.
 * Signs in the device's one local Google account; tests may set {@link #account} (null makes sign-in fail).
 */
public class GoogleSignIn {
    private static final String TAG = "GoogleSignIn";

    public interface Listener {
        void onSignedIn(String id, String name);

        void onFailed(String message);
    }

    /** {id, name} of the device's Google account. */
    public static String[] account = {"google-user-1", "Google User"};

    public static void configure(Context context, String webClientId) {
        Log.i(TAG, "configure: " + webClientId);
    }

    /** Answers on the main thread, as the account picker would. */
    public static void signIn(Activity activity, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                listener.onFailed("no google account on this device");
            } else {
                listener.onSignedIn(account[0], account[1]);
            }
        });
    }

    public static void signOut(Context context) {
        Log.i(TAG, "signOut");
    }
}
