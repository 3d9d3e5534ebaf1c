/*
 * Thin front for customised account features: red points, phone and e-mail binding with
 * verification codes, third-party platform binding, MAC and bind-state checks, and questionnaire
 * state. Each method logs its call and checks some of its arguments. When the checks pass, it
 * forwards the arguments unchanged to the matching CustomizeTemplate method, which replies through
 * the callback. A failed check is only logged and the method returns without touching the
 * callback, so the caller gets no reply. redPoint and phoneBind also pass the raw arguments to
 * ETest before any check.
 */
package com.dalvevo.entrance.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.template.customize.CustomizeTemplate;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.contract.EsdkCheckQuestionnaireCallback;
import com.dalvevo.template.customize.contract.EsdkRedPointCallback;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.template.test.ETest;
import com.dalvevo.util.LogUtil;

/**
 * 类描述：定制接口
 */
public class Customize {

    private static final String TAG = Customize.class.getSimpleName();

    /**
     * 红点提醒
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void redPoint(Activity activity, EsdkRedPointCallback callback) {
        String TAG_FUNC = "redPoint";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");
        // This runs before the null checks, so ETest receives the arguments even when activity or
        // callback is null.
        ETest.redPoint(activity, callback);
        // Both checks return without calling the callback, so a null activity gives the caller no
        // reply at all.
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }
        // Reached only with a non-null activity and callback; the result arrives through the
        // callback from CustomizeTemplate.
        CustomizeTemplate.redPoint(activity, callback);
    }

    /**
     * 手机绑定
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void phoneBind(Activity activity, EsdkPhoneCallback callback) {
        String TAG_FUNC = "phoneBind";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");
        // As in redPoint, ETest gets the arguments before they are validated.
        ETest.phoneBind(activity, callback);
        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        // Unlike the other methods, this branch does not return: a null callback is only logged
        // and is still passed on to CustomizeTemplate.phoneBind.
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
        }

        CustomizeTemplate.phoneBind(activity, callback);

    }

    /**
     * 检验手机是否已经绑定
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void phoneCheck(Activity activity, EsdkPhoneCallback callback) {
        String TAG_FUNC = "phoneCheck";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");
        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }
        // Only presence is checked here; the bind check itself and its reply come from
        // CustomizeTemplate.
        CustomizeTemplate.phoneCheck(activity, callback);
    }

    /**
     * 发送手机验证码
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void sendVerificationCode(Activity activity, String phone, EsdkPhoneCallback callback) {
        String TAG_FUNC = "SendVerificationCode";
        LogUtil.i(TAG, TAG_FUNC + ": Called");

        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }

        // phone is not validated here; an empty or null number is forwarded as is.
        CustomizeTemplate.sendVerificationCode(activity, phone, callback);
    }

    /**
     * 绑定手机号（老用户验证手机号，并完成绑定）
     *
     * @param activity         上下文
     * @param verificationCode 验证码
     * @param callback         回调
     */
    public void phoneBindWithVerificationCode(Activity activity, String phone, String verificationCode, EsdkPhoneCallback callback) {
        String TAG_FUNC = "phoneBindWithVerificationCode";
        LogUtil.i(TAG, TAG_FUNC + ": Called");

        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }

        // phone and verificationCode go through unchecked; only activity and callback must be
        // non-null.
        CustomizeTemplate.phoneBindWithVerificationCode(activity, phone, verificationCode, callback);
    }

    /**
     * 绑定第三方平台的账号
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void bindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {
        String TAG_FUNC = "bindThirdPlatform";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }

        // Each third-party method takes its own nested interface of EsdkThirdPlatformCallback;
        // this one uses the bind variant.
        CustomizeTemplate.bindThirdPlatform(activity, callback);
    }

    /**
     * 判断账号是否已绑定第三方平台
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void checkHasBindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback) {
        // Log lines from this method carry the bindThirdPlatform label, as do those from
        // checkMacHasBound and checkEfunBindState.
        String TAG_FUNC = "bindThirdPlatform";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }

        CustomizeTemplate.checkHasBindThirdPlatform(activity, callback);
    }

    /**
     * 判断Mac地址是否已经绑定账户
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void checkMacHasBound(Activity activity, EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback callback) {
        String TAG_FUNC = "bindThirdPlatform";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }

        // Forwarded with the MAC-specific callback type; no MAC value is read or passed here.
        CustomizeTemplate.checkMacHasBound(activity, callback);
    }

    /**
     * 检查帐号的绑定状态
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void checkEfunBindState(Activity activity, EsdkCheckBindCallback callback) {
        String TAG_FUNC = "bindThirdPlatform";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }

        // The bind state is reported through EsdkCheckBindCallback, the same type the e-mail
        // methods use.
        CustomizeTemplate.checkEfunBindState(activity, callback);
    }

    /**
     * 判断用户是否完成了某份问卷调查
     *
     * @param activity 上下文
     * @param topicId  问卷Id
     * @param callback 回调
     */
    public void checkQuestionnaireState(Activity activity, String topicId, EsdkCheckQuestionnaireCallback callback) {
        String TAG_FUNC = "checkQuestionnaireState";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        // topicId is checked instead of callback: an empty id stops the call, while a null
        // callback is still forwarded to CustomizeTemplate.
        if (TextUtils.isEmpty(topicId)) {
            LogUtil.e(TAG, TAG_FUNC + ": topicId is null");
            return;
        }

        CustomizeTemplate.checkQuestionnaireState(activity, topicId, callback);
    }

    /**
     * 检查邮箱是否已绑定
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void emailCheck(Activity activity, EsdkCheckBindCallback callback) {
        String TAG_FUNC = "emailCheck";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }

        // Same guard pattern as the other methods; the check's outcome comes only through the
        // callback.
        CustomizeTemplate.emailCheck(activity, callback);
    }

    /**
     * 绑定邮箱
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void emailBind(Activity activity, EsdkCheckBindCallback callback) {
        String TAG_FUNC = "emailBind";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }

        // No e-mail address is passed here, unlike emailBindWithVerifyCode, which takes the
        // address and code directly.
        CustomizeTemplate.emailBind(activity, callback);
    }

    /**
     * 发送邮箱验证码
     *
     * @param activity 上下文
     * @param email    邮箱
     * @param callback 回调
     */
    public void sendEmailVerifyCode(Activity activity, String email, EsdkCheckBindCallback callback) {
        // Log lines from this method carry the sendVerifyCode label rather than the method name.
        String TAG_FUNC = "sendVerifyCode";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }

        // email is forwarded without any empty or format check.
        CustomizeTemplate.sendEmailVerifyCode(activity, email, callback);
    }

    /**
     * 绑定邮箱
     *
     * @param activity   上下文
     * @param email      邮箱
     * @param verifyCode 验证码
     * @param callback   回调
     */
    public void emailBindWithVerifyCode(Activity activity, String email, String verifyCode, EsdkCheckBindCallback callback) {
        String TAG_FUNC = "emailBindWithVerifyCode";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (activity == null) {
            LogUtil.e(TAG, TAG_FUNC + ": activity is null");
            return;
        }
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }

        // email and verifyCode are forwarded unchecked; only activity and callback are required.
        CustomizeTemplate.emailBindWithVerifyCode(activity, email, verifyCode, callback);
    }

}
