/*
 * Implements email binding for the TW region on top of the TW account center, TwLoginHelper and
 * EmailHelper. emailBind opens the account center's email page and runs emailCheck when the page
 * closes, so the caller learns the resulting binding state. emailCheck builds that state from the
 * user's third-party info. Sending a verification code and binding with a code each map the
 * helper's result code to onSuccess or onFailed.
 */
package com.dalvevo.template.customize.email.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.common.feature.email.EmailBindCallback;
import com.dalvevo.common.feature.email.EmailHelper;
import com.dalvevo.common.login.TwLoginHelper;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.template.customize.contract.EsdkBindResultEntity;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.email.IEmail;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TwEmail implements IEmail {

    private static final String TAG = "IEmail";

    @Override
    public void emailBind(Activity activity, String userId, String loginToken, EsdkCheckBindCallback callBack) {
        LogUtil.i(TAG, "emailBind: Called!");

        //启动帐号中心的邮箱页，页面关闭后重新查询绑定状态
        TwEntrance.startPersonPage(activity, "email", new OnPageCloseCallBack() {
            @Override
            public void callBack() {
                LogUtil.i(TAG, "startPersonPage: callBack!");
                // The page returns no result of its own, so the status is queried again with the
                // same user id and token after it closes, and the callback receives that check's
                // outcome.
                emailCheck(activity, userId, loginToken, callBack);
            }
        });

    }

    @Override
    public void emailCheck(Activity activity, String userId, String loginToken, EsdkCheckBindCallback callBack) {
        LogUtil.i(TAG, "emailCheck: Called!");

        TwLoginHelper.getUserThirdPlatInfoByUserId(activity, userId, loginToken, new TwLoginHelper.Callback() {
            @Override
            public void onSuccess(BaseUserInfoResponse.BaseUserInfoBean baseUserInfoBean) {
                if (baseUserInfoBean != null) {
                    //您是否绑定Efun返回结果
                    boolean isBindEfun = baseUserInfoBean.isBindEfun();
                    //您是否绑定手机号码返回结果
                    boolean isBindPhone = !TextUtils.isEmpty(baseUserInfoBean.getTelephone());
                    //您是否绑定邮箱返回结果
                    boolean isBindEmail = !TextUtils.isEmpty(baseUserInfoBean.getEmail());

                    //绑定第三方结果（facebook/line/google/naver等）
                    boolean isBindOtherThirdPlatform = false;
                    //用户绑定第三方平台列表
                    List<String> userThirdPlatforms = baseUserInfoBean.getUserThirdPlatforms();
                    // ["line"] while logged in with "line" leaves the flag false, while
                    // ["line","google"] makes it true whatever the login platform.
                    if (userThirdPlatforms != null && userThirdPlatforms.size() > 0) {
                        //判断用户是否绑定其他的三方，不包括当前登录平台，用于帐号冲突判断
                        String thirdPlatform = baseUserInfoBean.getThirdPlatform();
                        if ((userThirdPlatforms.size() == 1 && !userThirdPlatforms.contains(thirdPlatform))
                                || userThirdPlatforms.size() > 1) {
                            isBindOtherThirdPlatform = true;
                        }
                    }

                    if (userThirdPlatforms == null) {
                        userThirdPlatforms = new ArrayList<>();
                    }

                    // Flags are derived as in TwCheck, but this constructor takes two further
                    // lists, which are passed here as empty lists.
                    EsdkBindResultEntity resultEntity = new EsdkBindResultEntity(isBindEfun, isBindPhone, isBindOtherThirdPlatform, isBindEmail,
                            userThirdPlatforms, new ArrayList(), new ArrayList());
                    callBack.onSuccess(resultEntity);
                } else {
                    onFailed("response data is null!");
                }
            }

            @Override
            public void onFailed(String errMsg) {
                callBack.onFailed(errMsg);
            }
        });
    }

    @Override
    public void sendVerificationCode(Activity activity, String bindType, String emailAddress, String loginToken, EsdkCheckBindCallback callBack) {
        LogUtil.i(TAG, "sendVerificationCode: Called!");

        EmailHelper.getVerifyCodeAuthEmail(activity, bindType, emailAddress, "", new EmailBindCallback() {
            @Override
            public void onResult(String code, String message) {
                // This entity carries no binding information, with all flags false and all lists
                // empty; only the code decides which callback runs.
                EsdkBindResultEntity resultEntity = new EsdkBindResultEntity(false, false, false, false,
                        new ArrayList(), new ArrayList(), new ArrayList());
                // Only the code "e1000" counts as success; any other code, including null, passes
                // the helper's message to onFailed.
                if ("e1000".equals(code)) {
                    callBack.onSuccess(resultEntity);
                }else{
                    callBack.onFailed(message);
                }
            }
        });
    }

    @Override
    public void emailBindWithVerifyCode(Activity activity, String userId, String loginToken, String emailAddress, String verificationCode, EsdkCheckBindCallback callBack) {
        LogUtil.i(TAG, "emailBindWithVerifyCode: Called!");

        // Binds with the user id, token, address and code, in that order, unlike
        // sendVerificationCode, which takes no user id.
        EmailHelper.bindEmailWithUid(activity, userId, loginToken, emailAddress, verificationCode, new EmailBindCallback() {
            @Override
            public void onResult(String code, String message) {
                // The fourth flag, isBindEmail, is set true because onSuccess is reached only when
                // the bind succeeded; the other flags are not looked up and stay false.
                EsdkBindResultEntity resultEntity = new EsdkBindResultEntity(false, false, false, true,
                        new ArrayList(), new ArrayList(), new ArrayList());
                if ("e1000".equals(code)) {
                    callBack.onSuccess(resultEntity);
                }else{
                    callBack.onFailed(message);
                }
            }
        });
    }
}
