/*
 * Region contract behind PhoneTemplate; every result comes back through EsdkPhoneCallback, never
 * as a return value.
 */
package com.dalvevo.template.customize.phone;

import android.app.Activity;

/**
 * 地区手机接入层
 */
public interface IPhone {

    /**
     * 手机绑定
     */
    void phoneBind(Activity activity, String userId, EsdkPhoneCallback callback);

    /**
     * 手机绑定查询
     */
    void phoneCheck(Activity activity, String userId, EsdkPhoneCallback callback);

    /**
     * PhoneTemplate.onResume calls this only after the implementation has been created.
     */
    void onResume(Activity activity);

    /**
     * 发送验证码
     */
    void sendVerificationCode(Activity activity, String phoneNumber, EsdkPhoneCallback callback);

    /**
     * 携带验证码绑定手机
     */
    void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode, EsdkPhoneCallback callback);
}
