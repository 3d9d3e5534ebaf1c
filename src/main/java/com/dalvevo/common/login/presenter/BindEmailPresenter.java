/*
 * Runs the two requests for binding an email to an account. verify goes first, then bind submits
 * the code the user received; bindEmailWithUid does the same for a user identified by uid and
 * access token. Each reply is parsed and, once the view is checked, routed by its code string.
 * bind and bindEmailWithUid share one callback, so both report through the same view methods.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.BindEmailContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.google.gson.JsonObject;

/**
 * Binds an email to an efun account: verify checks account, password and email
 * before a code is sent; bind submits the code. Failures without a callback are toasted.
 */
public class BindEmailPresenter extends BasePresenter<BindEmailContract.View> {

    public void verify(String account, String password, String email) {
        LoginModel.verifyBind(getContext(), 24, account, password, "email", email, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int resultCode, String resultJson) {
                JsonObject json = parse(resultCode, resultJson);
                if (mView == null) {
                    return;
                }
                // string gives "" for a null json, so a failed request or a body that is not an
                // object falls to the default branch, which only toasts and tells the view
                // nothing.
                switch (string(json, "code")) {
                    case "e1000":
                        mView.verifySucceed();
                        break;
                    case "e1101":
                        // Passes data.email from the reply, or "" when data or the key is absent.
                        mView.emailBound(dataString(json, "email"));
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

    public void bind(String account, String password, String email, String code) {
        LoginModel.bind(getContext(), 25, account, password, "email", email, code, bindCallback());
    }

    /**
     * Binds an email to the logged-in user (platform page).
     */
    public void bindEmailWithUid(String uid, String accessToken, String email, String code) {
        LoginModel.bindEmailWithUid(getContext(), 26, uid, accessToken, email, code, bindCallback());
    }

    private ModelCallback bindCallback() {
        return new ModelCallback() {
            @Override
            public void onModelResult(int tag, int resultCode, String resultJson) {
                JsonObject json = parse(resultCode, resultJson);
                if (mView == null) {
                    return;
                }
                // The message is read once before branching, so success, e1102 and the toast all
                // use the same text; a failed request uses the raw reply body.
                String message = json == null ? resultJson : string(json, "message");
                if ("e1000".equals(string(json, "code"))) {
                    mView.emailBindSucceed(message);
                } else if ("e1102".equals(string(json, "code"))) {
                    mView.otherAccountBound(message);
                } else {
                    toast(message);
                }
            }
        };
    }
}
