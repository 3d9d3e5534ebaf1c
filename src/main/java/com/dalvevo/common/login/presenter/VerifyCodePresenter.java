package com.dalvevo.common.login.presenter;

import android.text.TextUtils;

import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * Sends verification codes: eaa081 asks for a behaviour captcha first (data.transferURL).
 */
public class VerifyCodePresenter extends BasePresenter<VerifyCodeContract.View> {

    /**
     * A code that confirms this device; type is "phone" or "email".
     */
    public void bindNewDevice(String contact, String type, String captcha, String sessionToken) {
        LoginModel.sendNewDeviceCode(getContext(), 15, contact, type, captcha, sessionToken, sendCallback());
    }

    /**
     * A code to bind a phone ("886-912345678"); captcha is the behaviour captcha's token on the retry.
     */
    public void authPhone(String phone, String account, String captcha) {
        LoginModel.getVerifyCodeForBehavior(getContext(), 18, "authPhone", codeParams(phone, account, captcha), sendCallback());
    }

    public void authEmail(String email, String account, String captcha) {
        LoginModel.getVerifyCodeForBehavior(getContext(), 19, "authEmail", codeParams(email, account, captcha), sendCallback());
    }

    /**
     * A code to reset the password, sent to the account's bound phone or email (type).
     */
    public void updatePassword(String account, String type, String captcha) {
        HashMap<String, String> params = codeParams("", account, captcha);
        params.put("type", type);
        LoginModel.getVerifyCodeForBehavior(getContext(), 20, "updatePassword", params, sendCallback());
    }

    private static HashMap<String, String> codeParams(String target, String account, String captcha) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sendNum", target);
        params.put("loginName", account);
        if (!TextUtils.isEmpty(captcha)) {
            params.put("token", captcha);
        }
        return params;
    }

    protected ModelCallback sendCallback() {
        return new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                JsonObject json = parse(code, resultJson);
                if (mView == null) {
                    return;
                }
                String message = json == null ? resultJson : string(json, "message");
                switch (string(json, "code")) {
                    case "e1000":
                        mView.sendCodeSuccess(message);
                        break;
                    case "eaa081":
                        mView.showBehavior(dataString(json, "transferURL"));
                        break;
                    case "eaa007":
                        mView.onAnnouncement(message);
                        break;
                    default:
                        toast(message);
                }
            }
        };
    }

    /**
     * A code to the bound phone ("886-912345678") before it is unbound; captcha is the behaviour captcha's
     * token on the retry.
     */
    public void unbindPhone(String phone, String type, String captcha) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sendNum", phone);
        params.put("type", type);
        if (captcha != null && !captcha.isEmpty()) {
            params.put("token", captcha);
        }
        LoginModel.getVerifyCodeForBehavior(getContext(), 21, "unbindPhone", params, sendCallback());
    }
}
