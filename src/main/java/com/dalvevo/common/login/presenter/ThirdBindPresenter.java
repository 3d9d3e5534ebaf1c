/*
 * Sends the bind request with the platform id, new account, password, email, phone and code. It
 * reports e1000 through bindSucceed and anything else through bindFailed, with no toast.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.ThirdBindContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.google.gson.JsonObject;

/**
 * Turns a guest or third-party account into an efun account with the given name and password.
 */
public class ThirdBindPresenter extends BasePresenter<ThirdBindContract.View> {

    public void bind(String platform, String thirdId, final String account, final String password,
                     String email, String phone, String code) {
        LoginModel.thirdBind(getContext(), 27, platform, thirdId, account, password, email, phone, code,
                new ModelCallback() {
                    @Override
                    public void onModelResult(int tag, int resultCode, String resultJson) {
                        JsonObject json = parse(resultCode, resultJson);
                        if (mView == null) {
                            return;
                        }
                        String message = json == null ? resultJson : string(json, "message");
                        if ("e1000".equals(string(json, "code"))) {
                            // account and password are final so the callback can hand the
                            // submitted credentials back together with the success message.
                            mView.bindSucceed(message, account, password);
                        } else {
                            // Gets the raw reply body when the request failed or the body was not
                            // a JSON object.
                            mView.bindFailed(message);
                        }
                    }
                });
    }
}
