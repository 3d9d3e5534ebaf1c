/*
 * Sends the device-binding request for a session token and passes the e1000 message to
 * bindSucceed; every other outcome is only toasted.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.BindContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.google.gson.JsonObject;

/**
 * Confirms this device with the code sent (mode "verifyCode") or a behaviour captcha
 * ("behaviorPicture").
 */
public class BindPresenter extends BasePresenter<BindContract.View> {

    public void bindNewDevice(String sessionToken, String mode, String contact, String code) {
        LoginModel.bindNewDevice(getContext(), 16, sessionToken, mode, contact, code, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int resultCode, String resultJson) {
                JsonObject json = parse(resultCode, resultJson);
                if (mView == null) {
                    return;
                }
                // A failed request, or a body that is not a JSON object, toasts the raw reply
                // text; the view hears nothing on any failure.
                String message = json == null ? resultJson : string(json, "message");
                if ("e1000".equals(string(json, "code"))) {
                    mView.bindSucceed(message);
                } else {
                    toast(message);
                }
            }
        });
    }
}
