/*
 * Wraps FacebookSdk in static calls: init, a login that turns the listener's five values into a
 * FacebookUser, and photo sharing that reduces the outcome to an IntentShare result code. Failures
 * are logged with a ThirdResultCode before the caller is told.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dalvevo.common.share.IntentShare;
import com.dalvevo.third.bean.FacebookUser;
import com.dalvevo.third.constant.ThirdResultCode;
import com.dalvevo.util.LogUtil;
import com.facebook.FacebookSdk;

/**
 * Facebook login for the login screens, and photo share for the game.
 */
public class FacebookProxy {
    private static final String TAG = "FacebookProxy";

    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        FacebookSdk.sdkInitialize(activity);
    }

    /**
     * callback is invoked without a null check, so it must not be null.
     */
    public static void login(Activity activity, final FacebookContract.LoginCallback callback) {
        LogUtil.i(TAG, "login: Called!");
        FacebookSdk.logIn(activity, new FacebookSdk.LoginListener() {
            @Override
            public void onLogin(String id, String name, String token, String businessIds, String businessToken) {
                // All five listener values go into FacebookUser in the order received.
                callback.onSuccess(new FacebookUser(id, name, token, businessIds, businessToken));
            }

            @Override
            public void onError(String message) {
                // THIRD_LOGIN_FAIL appears only in the log; the callback gets just the message.
                LogUtil.w(TAG, "login: " + ThirdResultCode.THIRD_LOGIN_FAIL + " " + message);
                callback.onFail(message);
            }
        });
    }

    /**
     * Shares photos through the Facebook share dialog; 0 when shared, otherwise THIRD_SHARE_FAIL.
     */
    public static void shareImages(Activity activity, Bitmap[] images, final IntentShare.Callback callback) {
        LogUtil.i(TAG, "shareImages: Called!");
        FacebookSdk.shareImages(activity, images, new FacebookSdk.ShareListener() {
            @Override
            public void onShared() {
                callback.onResult(0);
            }

            @Override
            public void onError(String message) {
                LogUtil.w(TAG, "shareImages: " + message);
                // Every share error maps to THIRD_SHARE_FAIL; the error message reaches only the
                // log.
                callback.onResult(ThirdResultCode.THIRD_SHARE_FAIL);
            }
        });
    }
}
