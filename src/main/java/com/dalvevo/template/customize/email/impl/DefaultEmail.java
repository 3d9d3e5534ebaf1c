/*
 * IEmail used when no regional implementation applies. Every method returns without doing anything
 * or invoking the callback. As a result, EmailTemplate callers outside the TW regions get neither
 * success nor failure for requests that pass validation.
 */
package com.dalvevo.template.customize.email.impl;

import android.app.Activity;

import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.email.IEmail;

public class DefaultEmail implements IEmail {

    @Override
    public void emailBind(Activity activity, String userId, String loginToken, EsdkCheckBindCallback callBack) {

    }

    @Override
    public void emailCheck(Activity activity, String userId, String loginToken, EsdkCheckBindCallback callBack) {

    }

    @Override
    public void sendVerificationCode(Activity activity, String bindType, String emailAddress, String loginToken, EsdkCheckBindCallback callBack) {

    }

    @Override
    public void emailBindWithVerifyCode(Activity activity, String userId, String loginToken, String emailAddress, String verificationCode, EsdkCheckBindCallback callBack) {

    }
}
