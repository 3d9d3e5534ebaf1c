package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvevo.third.bean.HmsUser;
import com.dalvevo.third.constant.ThirdResultCode;
import com.dalvevo.util.LogUtil;
import com.huawei.hms.support.account.AccountAuthManager;

/**
 * Huawei ID sign-in for the login screens.
 */
public class HmsProxy {
    private static final String TAG = "HmsProxy";

    /**
     * Takes the base context the application attaches (not the Application itself).
     */
    public static void attachApplication(Context context) {
        LogUtil.i(TAG, "attachApplication: Called!");
        AccountAuthManager.attach(context);
    }

    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
    }

    public static void login(Activity activity, final HmsContract.LoginCallback callback) {
        LogUtil.i(TAG, "login: Called!");
        AccountAuthManager.signIn(activity, new AccountAuthManager.Listener() {
            @Override
            public void onSignedIn(String unionId, String name, String accessToken) {
                callback.onSuccess(new HmsUser(unionId, name, accessToken));
            }

            @Override
            public void onFailed(String message) {
                LogUtil.w(TAG, "login: " + ThirdResultCode.THIRD_LOGIN_FAIL + " " + message);
                callback.onFailure(message);
            }
        });
    }

    /**
     * Sign-in answers through its listener, so no result of its own comes back here.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult: Called! " + requestCode);
    }
}
