package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.google.gson.JsonObject;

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
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("sendNum", phone);
        params.put("type", type);
        if (captcha != null && !captcha.isEmpty()) {
            params.put("token", captcha);
        }
        LoginModel.getVerifyCodeForBehavior(getContext(), 21, "unbindPhone", params, sendCallback());
    }
}
