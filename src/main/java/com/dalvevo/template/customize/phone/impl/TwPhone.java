/*
 * Implements the phone feature on top of a personal page and a phone helper, and turns their
 * results into integer codes on EsdkPhoneCallback. phoneBind opens the "phone" page and runs
 * phoneCheck once that page closes, so the bind state is reported after the user leaves the page.
 * phoneCheck sends 1 or 2 for the auth state and 0 for a failed query. The two verification-code
 * methods send 4 or 5. Binding with a code first needs login info from AccountTemplate, and no
 * state is kept between calls.
 */
package com.dalvevo.template.customize.phone.impl;

import android.app.Activity;

import com.dalvevo.common.feature.phone.PhoneBindCallback;
import com.dalvevo.common.feature.phone.PhoneHelper;
import com.dalvevo.common.feature.phone.PhoneStateCallback;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.phone.IPhone;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.util.LogUtil;

/**
 * @Description 臺版手機模板
 */
public class TwPhone implements IPhone {

    private static final String TAG = TwPhone.class.getSimpleName();

    @Override
    public void phoneBind(Activity activity, String userId, EsdkPhoneCallback callback) {

        LogUtil.i(TAG, "phoneBind: Called!");

        // The close callback chains into phoneCheck with the same activity, user id and callback.
        // The caller's callback therefore fires only after the page closes, not at the moment
        // binding succeeds.
        TwEntrance.startPersonPage(activity, "phone", new OnPageCloseCallBack() {
            @Override
            public void callBack() {
                LogUtil.i(TAG, "startPersonPage: callBack!");
                phoneCheck(activity, userId, callback);
            }
        });
    }

    @Override
    public void phoneCheck(Activity activity, String userId, EsdkPhoneCallback callback) {

        LogUtil.i(TAG, "phoneCheck: Called!");

        // With no callback there is nothing to report to, so the state query is skipped entirely.
        if (callback == null) {
            return;
        }

        PhoneHelper.checkPhoneStateByUserId(activity, userId, new PhoneStateCallback() {
            @Override
            public void isAuthPhone(boolean isAuthPhone) {

                // For example, an authorized phone gives onResult(1, "Phone is Auth"). A failed
                // query passes its own message through with code 0.
                if (isAuthPhone) {
                    callback.onResult(1, "Phone is Auth");
                } else {
                    callback.onResult(2, "Phone is not Auth");
                }

            }

            @Override
            public void checkFail(String message) {

                callback.onResult(0, message);
            }
        });
    }

    @Override
    public void onResume(Activity activity) {

        LogUtil.i(TAG, "onResume: Called");
    }

    @Override
    public void sendVerificationCode(Activity activity, String phoneNumber, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "SendVerificationCode: Called");
        PhoneHelper.getVerifyCodeAuthPhone(activity, phoneNumber, "", new PhoneBindCallback() {
            @Override
            public void onResult(String code, String msg) {
                LogUtil.i(TAG, "SendVerificationCode onResult: " + code + " , " + msg);
                // Only the exact code "e1000" maps to 4. Any other code, including null, maps to
                // 5, and the helper's message is passed on either way.
                if ("e1000".equals(code)) {
                    callback.onResult(4, msg);
                } else {
                    callback.onResult(5, msg);
                }
            }
        });
    }

    @Override
    public void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode, EsdkPhoneCallback callback) {

        LogUtil.i(TAG, "phoneBindWithVerificationCode: Called");

        // The login info supplies the user id and access token for the bind request. When none is
        // available the request cannot be built, so it is refused up front.
        EsdkLoginAuthEntity contractEntity = AccountTemplate.getInstance().getLoginInfo(activity);

        if (contractEntity == null) {

            LogUtil.i(TAG, "phoneBindWithVerificationCode: Failed to Bind Phone before Login!");

            if (callback != null) {
                // Reports with the same code 5 as a rejected bind request, but with a fixed
                // message.
                callback.onResult(5, "Failed to Bind Phone before Login");
            }
            return;
        }

        PhoneHelper.bindPhoneWithUid(activity, contractEntity.getUserId(), contractEntity.getAccessToken(), phoneNumber, verificationCode, new PhoneBindCallback() {
            @Override
            public void onResult(String code, String msg) {
                LogUtil.i(TAG, "bindPhoneByVcode onResult: " + code + " , " + msg);
                // Same mapping as sendVerificationCode: "e1000" gives 4 and anything else gives 5.
                if ("e1000".equals(code)) {
                    callback.onResult(4, msg);
                } else {
                    callback.onResult(5, msg);
                }
            }
        });
    }
}
