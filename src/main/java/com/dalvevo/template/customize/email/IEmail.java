/*
 * Defines the region-specific email binding operations. Each method takes the caller's Activity
 * and reports its outcome only through the EsdkCheckBindCallback, never through a return value.
 */
package com.dalvevo.template.customize.email;

import android.app.Activity;

import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;

public interface IEmail {

    /**
     * 邮箱绑定
     */
    void emailBind(Activity activity, String userId, String loginToken, EsdkCheckBindCallback callBack);

    /**
     * 邮箱绑定查询
     */
    void emailCheck(Activity activity, String userId, String loginToken, EsdkCheckBindCallback callBack);

    /**
     * 发送验证码
     */
    void sendVerificationCode(Activity activity, String bindType, String emailAddress,String loginToken, EsdkCheckBindCallback callBack);

    /**
     * 携带验证码绑定邮箱
     */
    void emailBindWithVerifyCode(Activity activity, String userId, String loginToken, String emailAddress, String verificationCode, EsdkCheckBindCallback callBack);
}
