/*
 * Looks up an account's binding state, then changes the password, either with a received code
 * (changePassword) or with the old password (modifyPassword). Each reply is parsed, dropped if no
 * view is attached, and passed to the view only on e1000. Both change requests share
 * changeCallback, so each ends in changeSucceed or a toast.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.contract.ForgotPasswordContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.google.gson.JsonObject;

/**
 * Password retrieval (the account's bound phone or email, then a new password with the code sent
 * there) and password change with the old password. Failures are toasted.
 */
public class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordContract.View> {

    public void getBindState(String account) {
        LoginModel.getBindInfo(getContext(), 28, account, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int resultCode, String resultJson) {
                JsonObject json = parse(resultCode, resultJson);
                if (mView == null) {
                    return;
                }
                if ("e1000".equals(string(json, "code"))) {
                    // The whole reply object, not just its data part, is mapped onto
                    // BaseUserInfoResponse.
                    mView.handleBindState(fromJson(json, BaseUserInfoResponse.class));
                } else {
                    toast(json == null ? resultJson : string(json, "message"));
                }
            }
        });
    }

    public void changePassword(String account, String password, String code) {
        LoginModel.changePassword(getContext(), 29, account, password, code, changeCallback());
    }

    public void modifyPassword(String account, String oldPassword, String newPassword) {
        LoginModel.modifyPassword(getContext(), 30, account, oldPassword, newPassword, changeCallback());
    }

    private ModelCallback changeCallback() {
        return new ModelCallback() {
            @Override
            public void onModelResult(int tag, int resultCode, String resultJson) {
                JsonObject json = parse(resultCode, resultJson);
                if (mView == null) {
                    return;
                }
                if ("e1000".equals(string(json, "code"))) {
                    mView.changeSucceed();
                } else {
                    // A failed request toasts the raw reply body; a JSON reply without message
                    // gives "", which toast skips, so nothing is shown.
                    toast(json == null ? resultJson : string(json, "message"));
                }
            }
        };
    }
}
