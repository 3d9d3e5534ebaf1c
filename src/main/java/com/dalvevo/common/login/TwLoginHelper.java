/*
 * Fetches a user's account info through LoginModel.getUserInfo under tag 401 and hands the parsed
 * data, or a failure message, to a Callback.
 */
package com.dalvevo.common.login;

import android.app.Activity;

import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

/**
 * 台版登录相关的查询
 */
public class TwLoginHelper {

    private static final String TAG = "TwLoginHelper";

    public interface Callback {
        void onSuccess(BaseUserInfoResponse.BaseUserInfoBean baseUserInfoBean);

        void onFailed(String errMsg);
    }

    /**
     * 查询用户信息 (绑定的帐号/手机/邮箱/第三方平台)
     */
    public static void getUserThirdPlatInfoByUserId(Activity activity, String userId, String loginToken, final Callback callback) {
        LogUtil.i(TAG, "getUserThirdPlatInfoByUserId: Called!");

        LoginModel.getUserInfo(activity, 401, userId, loginToken, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                LogUtil.d(TAG, "data: " + resultJson);
                if (callback == null) {
                    return;
                }
                // Only model code 1000 is parsed; any other code, or a reply that doesn't parse,
                // gives the fixed failure message.
                BaseUserInfoResponse response = code == 1000 ? GsonUtil.fromJson(resultJson, BaseUserInfoResponse.class) : null;
                if (response == null) {
                    callback.onFailed("Failed to get user info!");
                } else if (!"e1000".equals(response.getCode())) {
                    callback.onFailed(response.getMessage());
                } else {
                    callback.onSuccess(response.getData());
                }
            }
        });
    }
}
