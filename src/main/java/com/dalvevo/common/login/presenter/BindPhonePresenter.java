/*
 * Binds a phone number the same way the email binding works. verify sends type "phone" with the
 * number, and bind submits the code with the same account and password. bindPhoneWithUid binds for
 * a uid and access token instead. Replies are parsed and, while a view is attached, routed by
 * their code string. The two bind requests share one callback and so report through the same view
 * methods.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.BindPhoneContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.google.gson.JsonObject;

/**
 * Binds a phone ("886-912345678") to an efun account: verify checks account, password and phone
 * before a code is sent; bind submits the code. Failures without a callback are toasted.
 */
public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View> {

    public void verify(String account, String password, String phone) {
        LoginModel.verifyBind(getContext(), 21, account, password, "phone", phone, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int resultCode, String resultJson) {
                JsonObject json = parse(resultCode, resultJson);
                if (mView == null) {
                    return;
                }
                // A null json reads as code "", so a failed request or a body that is not a JSON
                // object ends in the default toast with the raw reply text.
                switch (string(json, "code")) {
                    case "e1000":
                        mView.verifySucceed();
                        break;
                    case "e1101":
                        // Passes data.phone from the reply, or "" when data is not an object or
                        // lacks the key.
                        mView.phoneBound(dataString(json, "phone"));
                        break;
                    case "e1102":
                        mView.otherAccountBound(string(json, "message"));
                        break;
                    default:
                        toast(json == null ? resultJson : string(json, "message"));
                }
            }
        });
    }

    public void bind(String account, String password, String phone, String code) {
        LoginModel.bind(getContext(), 22, account, password, "phone", phone, code, bindCallback());
    }

    /**
     * Binds a phone to the logged-in user (platform page).
     */
    public void bindPhoneWithUid(String uid, String accessToken, String phone, String code) {
        LoginModel.bindPhoneWithUid(getContext(), 23, uid, accessToken, phone, code, bindCallback());
    }

    private ModelCallback bindCallback() {
        return new ModelCallback() {
            @Override
            public void onModelResult(int tag, int resultCode, String resultJson) {
                JsonObject json = parse(resultCode, resultJson);
                if (mView == null) {
                    return;
                }
                // This is the raw reply text when the request failed. With a JSON reply that lacks
                // message, the view or toast gets "", and toast then shows nothing.
                String message = json == null ? resultJson : string(json, "message");
                if ("e1000".equals(string(json, "code"))) {
                    mView.phoneBindSucceed(message);
                } else if ("e1102".equals(string(json, "code"))) {
                    mView.otherAccountBound(message);
                } else {
                    toast(message);
                }
            }
        };
    }
}
