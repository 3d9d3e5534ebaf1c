/*
 * Thin wrapper that turns the BahaSignIn listener into this Callback: a signed-in open id goes to
 * onSuccess and an error message to onFail. isBahaVisibility just reports whether BahaSignIn is
 * available for the given context.
 */
package com.dalvevo.tw.login.helper;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.stub.BahaSignIn;

/**
 * Baha sign-in: hands on to the Baha SDK and reports the user's open id.
 */
public class BahaUtil {

    public interface Callback {
        void onSuccess(String openId);

        void onFail(String message);
    }

    public static void login(Activity activity, final Callback callback) {
        BahaSignIn.signIn(activity, new BahaSignIn.Listener() {
            @Override
            public void onSignedIn(String openId) {
                callback.onSuccess(openId);
            }

            @Override
            public void onError(String message) {
                callback.onFail(message);
            }
        });
    }

    public static boolean isBahaVisibility(Context context) {
        return BahaSignIn.isAvailable(context);
    }
}
