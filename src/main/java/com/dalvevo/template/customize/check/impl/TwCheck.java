/*
 * Reports a user's account binding state for the TW region. It fetches the user's third-party info
 * through TwLoginHelper with the user id and login token, then turns it into flags for Efun,
 * phone, email and other third-party binding. The result goes to the caller's callback as an
 * EsdkBindResultEntity, and both lookup errors and a null user-info bean reach the callback's
 * onFailed.
 */
package com.dalvevo.template.customize.check.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.common.login.TwLoginHelper;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.template.customize.check.ICheck;
import com.dalvevo.template.customize.contract.EsdkBindResultEntity;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.contract.EsdkCheckQuestionnaireCallback;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TwCheck implements ICheck{
    private static final String TAG = "TwPhone";

    @Override
    public void checkEfunBindState(Activity activity, String userId, String loginToken, EsdkCheckBindCallback callback) {
        LogUtil.i(TAG, "TwCheck: Called!");

        // The callback is later invoked without any null check, so a null callback ends the call
        // here before any lookup is made.
        if (callback == null) {
            return;
        }

        TwLoginHelper.getUserThirdPlatInfoByUserId(activity, userId, loginToken, new TwLoginHelper.Callback() {
            @Override
            public void onSuccess(BaseUserInfoResponse.BaseUserInfoBean baseUserInfoBean) {
                if (baseUserInfoBean != null) {
                    //您是否绑定Efun返回结果
                    boolean isBindEfun = baseUserInfoBean.isBindEfun();
                    //您是否绑定手机号码返回结果
                    boolean isBindPhone = !TextUtils.isEmpty(baseUserInfoBean.getTelephone());
                    // A phone or email counts as bound when the returned string is non-empty; null
                    // and "" both read as not bound.
                    boolean isBindEmail = !TextUtils.isEmpty(baseUserInfoBean.getEmail());

                    //绑定第三方结果（facebook/line/google/naver等）
                    boolean isBindOtherThirdPlatform = false;
                    //用户绑定第三方平台列表
                    List<String> userThirdPlatforms = baseUserInfoBean.getUserThirdPlatforms();
                    if (userThirdPlatforms != null && userThirdPlatforms.size() > 0) {
                        //判断用户是否绑定其他的三方，不包括当前登录平台，用于帐号冲突判断
                        String thirdPlatform = baseUserInfoBean.getThirdPlatform();
                        // True when the list holds a platform other than the one used to log in:
                        // ["google"] while logged in with "facebook" gives true, ["facebook"] with
                        // "facebook" gives false, and any two entries give true.
                        if ((userThirdPlatforms.size() == 1
                                && !userThirdPlatforms.contains(thirdPlatform))
                                ||  userThirdPlatforms.size() > 1) {
                            isBindOtherThirdPlatform = true;
                        }
                    }

                    // The entity always receives a list, which is empty when the server sent none.
                    if (userThirdPlatforms == null) {
                        userThirdPlatforms = new ArrayList<>();
                    }

                    EsdkBindResultEntity resultEntity = new EsdkBindResultEntity(isBindEfun, isBindPhone, isBindOtherThirdPlatform, isBindEmail, userThirdPlatforms);
                    callback.onSuccess(resultEntity);
                } else {
                    // Sends a null bean down the same failure path as a request error.
                    onFailed("response data is null!");
                }
            }

            @Override
            public void onFailed(String errMsg) {
                callback.onFailed(errMsg);
            }
        });

    }

    @Override
    public void checkQuestionnaireState(Activity activity, String userId, String loginToken, EsdkCheckQuestionnaireCallback callback) {

    }
}
