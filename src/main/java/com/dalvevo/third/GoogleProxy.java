/*
 * Wraps Google sign-in in static calls: init configures it with the web client id from resources,
 * login turns the listener's answer into a GoogleUser, and logout signs out.
 */
package com.dalvevo.third;

import android.app.Activity;

import com.dalvevo.third.bean.GoogleUser;
import com.dalvevo.third.constant.ThirdResultCode;
import com.dalvevo.third.google.GooManager;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

/**
 * Google sign-in for the login screens.
 */
public class GoogleProxy {
    private static final String TAG = "GoogleProxy";

    public static void init(Activity activity) {
        // GooManager's availability answer is only logged; configure runs whether or not services
        // are available.
        LogUtil.i(TAG, "init: Called! google services available: " + GooManager.isAvailable(activity));
        // The client id is looked up by resource name, so the app's resources must hold a string
        // named default_web_client_id.
        GoogleSignIn.configure(activity, ResourceUtil.getStringByName(activity, "default_web_client_id"));
    }

    public static void login(Activity activity, final GoogleContract.LoginCallback callback) {
        LogUtil.i(TAG, "login: Called!");
        GoogleSignIn.signIn(activity, new GoogleSignIn.Listener() {
            @Override
            public void onSignedIn(String id, String name) {
                callback.onSuccess(new GoogleUser(id, name));
            }

            @Override
            public void onFailed(String message) {
                // THIRD_LOGIN_FAIL goes only to the log; the callback gets the message.
                LogUtil.w(TAG, "login: " + ThirdResultCode.THIRD_LOGIN_FAIL + " " + message);
                callback.onFail(message);
            }
        });
    }

    /**
     * Signs out, so the next login asks for the account again.
     */
    public static void logout(Activity activity) {
        LogUtil.i(TAG, "logout: Called!");
        GoogleSignIn.signOut(activity);
    }
}
