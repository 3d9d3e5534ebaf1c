/*
 * Exposes static account-related entry points (phone binding, red-point count, third-party
 * binding, bind and questionnaire checks, email binding) that log the call and hand it to a
 * template singleton or helper. The four phone methods wrap the caller's callback to log the
 * result code and message, and skip the callback when it is null. redPoint adapts its own
 * callback, and the remaining methods pass the caller's callback through unchanged. Phone,
 * third-platform and bind-state calls also report an EApm.Api event right after starting the
 * request, whatever its outcome. Red point, questionnaire and email calls report nothing.
 */
package com.dalvevo.template.customize;

import android.app.Activity;

import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.contract.RedPointCallback;
import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.customize.check.CheckTemplate;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.contract.EsdkCheckQuestionnaireCallback;
import com.dalvevo.template.customize.contract.EsdkRedPointCallback;
import com.dalvevo.template.customize.email.EmailTemplate;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.phone.PhoneTemplate;
import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.template.customize.third.ThirdPlatformTemplate;
import com.dalvevo.template.test.EApm;
import com.dalvevo.util.LogUtil;

public class CustomizeTemplate {
    private static final String TAG = "CustomizeTemplate";

    /**
     * 手机绑定
     *
     * @param activity 活动对象
     * @param callback 回调
     */
    public static void phoneBind(final Activity activity, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBind: Called!");
        // Logs code and msg, then forwards them unchanged. A null caller callback is allowed, and
        // the result is then only logged.
        PhoneTemplate.getInstance().phoneBind(activity, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.i(TAG, "phoneBind->onResult code: " + code);
                LogUtil.i(TAG, "phoneBind->onResult msg: " + msg);
                if (callback != null) {
                    callback.onResult(code, msg);
                }
            }
        });
        // Recorded after phoneBind is issued, independently of the result code delivered to the
        // callback.
        EApm.Api.phoneBind(activity);
    }

    /**
     * 手机检测
     *
     * @param activity 活动对象
     * @param callback 回调
     */
    public static void phoneCheck(final Activity activity, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneCheck: Called!");
        // Same wrapping as in phoneBind: the result is logged, and the caller's callback, if any,
        // receives it as is.
        PhoneTemplate.getInstance().phoneCheck(activity, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.i(TAG, "phoneCheck->onResult code: " + code);
                LogUtil.i(TAG, "phoneCheck->onResult msg: " + msg);
                if (callback != null) {
                    callback.onResult(code, msg);
                }
            }
        });
        // Counted as a phone-check event each time the method is called.
        EApm.Api.phoneCheck(activity);
    }

    public static void sendVerificationCode(final Activity activity, final String phoneNumber, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "sendVerificationCode: Called");
        // phoneNumber is passed on without any check in this method.
        PhoneTemplate.getInstance().sendVerificationCode(activity, phoneNumber, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.i(TAG, "sendVerificationCode->onResult code: " + code);
                LogUtil.i(TAG, "sendVerificationCode->onResult msg: " + msg);
                if (callback != null) {
                    callback.onResult(code, msg);
                }
            }
        });
        EApm.Api.sendVerificationCode(activity);
    }

    public static void phoneBindWithVerificationCode(final Activity activity, final String phoneNumber, final String verificationCode, final EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBindWithVerificationCode: Called");
        // Both phoneNumber and verificationCode are forwarded unchecked; the result is logged and
        // relayed like the other phone calls.
        PhoneTemplate.getInstance().phoneBindWithVerificationCode(activity, phoneNumber, verificationCode, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.i(TAG, "phoneBindWithVerificationCode->onResult code: " + code);
                LogUtil.i(TAG, "phoneBindWithVerificationCode->onResult msg: " + msg);
                if (callback != null) {
                    callback.onResult(code, msg);
                }
            }
        });
        EApm.Api.phoneBindWithVerificationCode(activity);
    }

    /**
     * 红点检测
     *
     * @param activity 活动对象
     * @param callback 红点检测回调
     */
    public static void redPoint(final Activity activity, final EsdkRedPointCallback callback) {
        LogUtil.i(TAG, "redPoint: Called!");
        // Uses the stored login's user id, sign and timestamp to authenticate the red-point query.
        EsdkLoginAuthEntity info = AccountTemplate.getInstance().getLoginInfo(activity);
        // Without a login, no request is made and the count is reported as 0. callback must be
        // non-null here and in both branches below, since it is called without a check.
        if (info == null) {
            LogUtil.i(TAG, "redPoint->onResult: 0");
            callback.onResult(0);
            return;
        }
        PlatformHelper.getRedPoint(activity, info.getUserId(), info.getSign(), info.getTimestamp(), new RedPointCallback() {
            @Override
            public void onSuccess(int count) {
                LogUtil.i(TAG, "redPoint->onResult: " + count);
                callback.onResult(count);
            }

            @Override
            public void onError() {
                LogUtil.i(TAG, "redPoint->onResult: 0");
                callback.onResult(0);
            }
        });
    }

    /**
     * 绑定第三方平台
     *
     * @param activity 活动对象
     * @param callback 结果回调
     */
    public static void bindThirdPlatform(final Activity activity, final EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {
        LogUtil.i(TAG, "bindThirdPlatform: Called!");
        // The caller's callback goes straight to ThirdPlatformTemplate; nothing is logged for the
        // result here.
        ThirdPlatformTemplate.bindThirdPlatform(activity, callback);
        EApm.Api.accountBind(activity);
    }

    /**
     * 检测是否绑定第三方平台
     *
     * @param activity 活动对象
     * @param callback 结果回调
     */
    public static void checkHasBindThirdPlatform(final Activity activity, final EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback) {
        LogUtil.i(TAG, "checkHasBindThirdPlatform: Called!");
        ThirdPlatformTemplate.checkHasBindThirdPlatform(activity, callback);
        // checkHasBindThirdPlatform, checkMacHasBound and checkEfunBindState all report
        // accountCheck with identical arguments.
        EApm.Api.accountCheck(activity);
    }

    /**
     * 检测Mac是否已被绑定
     *
     * @param activity 活动对象
     * @param callback 结果回调
     */
    public static void checkMacHasBound(final Activity activity, final EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback callback) {
        LogUtil.i(TAG, "checkMacHasBound: Called!");
        ThirdPlatformTemplate.checkMacHasBound(activity, callback);
        EApm.Api.accountCheck(activity);
    }

    /**
     * 检查登录的gameUid是否已经绑定账户
     *
     * @param activity 参数
     * @param callback 回调
     */
    public static void checkEfunBindState(Activity activity, EsdkCheckBindCallback callback) {
        LogUtil.i(TAG, "checkEfunBindState: Called!");
        // Delegates to the CheckTemplate singleton with the callback unchanged.
        CheckTemplate.getInstance().checkEfunBindState(activity, callback);
        EApm.Api.accountCheck(activity);
    }

    /**
     * 检查游戏内某个问卷是否已经作答
     *
     * @param activity        参数
     * @param questionnaireId 问卷调查ID
     * @param callback        回调
     */
    public static void checkQuestionnaireState(Activity activity, String questionnaireId, EsdkCheckQuestionnaireCallback callback) {
        LogUtil.i(TAG, "checkQuestionnaireState: Called!");
        // Unlike the other check calls, this one records no EApm event.
        CheckTemplate.getInstance().checkQuestionnaireState(activity, questionnaireId, callback);
    }

    /**
     * 检测用户邮箱是否已绑定
     *
     * @param activity 活动对象
     * @param callback 回调
     */
    public static void emailCheck(Activity activity, EsdkCheckBindCallback callback) {
        LogUtil.i(TAG, "emailCheck: Called!");
        // The email calls share EsdkCheckBindCallback for check, bind, code sending and
        // bind-with-code, and none of them records an EApm event.
        EmailTemplate.getInstance().emailCheck(activity, callback);
    }

    /**
     * 绑定邮箱
     *
     * @param activity 活动对象
     * @param callback 回调
     */
    public static void emailBind(Activity activity, EsdkCheckBindCallback callback) {
        LogUtil.i(TAG, "emailBind: Called!");
        // The EmailTemplate singleton does the work; the callback is forwarded unchanged, and this
        // method does not check it for null.
        EmailTemplate.getInstance().emailBind(activity, callback);
    }

    /**
     * 发送验证邮件给用户
     *
     * @param activity 活动对象
     * @param email    邮箱
     * @param callback 回调
     */
    public static void sendEmailVerifyCode(Activity activity, String email, EsdkCheckBindCallback callback) {
        LogUtil.i(TAG, "sendEmailVerifyCode: Called!");
        // email is forwarded without any check in this method.
        EmailTemplate.getInstance().sendVerifyCode(activity, email, callback);
    }

    /**
     * 根据用户输入的验证码去绑定邮箱
     *
     * @param activity 活动对象
     * @param email    邮箱
     * @param verifyCode 验证码
     * @param callback 回调
     */
    public static void emailBindWithVerifyCode(Activity activity, String email, String verifyCode, EsdkCheckBindCallback callback) {
        LogUtil.i(TAG, "emailBindWithVerifyCode: Called!");
        // email and the user-entered verifyCode are both forwarded unchanged.
        EmailTemplate.getInstance().emailBindWithVerifyCode(activity, email, verifyCode, callback);
    }

}
