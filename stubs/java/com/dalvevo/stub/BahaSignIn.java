package com.dalvevo.stub;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Baha (gamer community) sign-in SDK: signs in one fixed local user at once.
 * Tests may set {@link #openId} (null makes the sign-in fail).
 */
public class BahaSignIn {

    public interface Listener {
        void onSignedIn(String openId);

        void onError(String message);
    }

    public static String openId = "baha-user-1";

    public static boolean isAvailable(Context context) {
        return true;
    }

    public static void signIn(Activity activity, Listener listener) {
        if (openId == null) {
            listener.onError("sign-in failed");
        } else {
            listener.onSignedIn(openId);
        }
    }
}
