/*
 * Sends account login and registration requests and funnels both replies through loginCallback and
 * dispatch, which picks one view method by the reply's code string. Captcha and undo-cancel
 * requests have their own callbacks. loginCallback is protected so ThirdLoginPresenter reuses the
 * same routing, and every callback checks mView because a reply can arrive after detachView.
 */
package com.dalvevo.common.login.presenter;

import android.text.TextUtils;
import android.util.Base64;

import com.dalvevo.common.R;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Account login and the replies every login shares. Server codes: e1000 ok, eaa010 image captcha
 * needed, eaa081 behaviour captcha needed (data.transferURL), eaa002 wrong password, eaa005
 * account cancelled (data.undoToken), eaa006 blocked, eaa007 announcement; other codes fail.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> {

    public void login(String account, String password, String captcha, String token, Map<String, String> extra) {
        // An empty account or password stops here with no request and no view callback; only a
        // toast is shown.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            // getContext() is checked here because getString is called on it before toast would
            // get the chance to skip a null context.
            if (getContext() != null) {
                toast(getContext().getString(R.string.e_twui4_t_account_pass_empty));
            }
            return;
        }
        LoginModel.login(getContext(), 1, account, password, captcha, token, extra, loginCallback());
    }

    /**
     * Creates an efun account; the reply is a login reply.
     */
    public void register(String account, String password) {
        LoginModel.register(getContext(), 2, account, password, loginCallback());
    }

    public void getCaptcha(String purpose) {
        LoginModel.getCaptcha(getContext(), 3, purpose, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                // dataString on a null parse result gives "", so a failed request or a missing
                // data.image leaves the view without a new image.
                String image = dataString(parse(code, resultJson), "image");
                if (mView != null && !TextUtils.isEmpty(image)) {
                    // The image field is Base64 text, and the decoded bytes go to the view
                    // unchanged.
                    mView.loadCaptcha(Base64.decode(image, Base64.DEFAULT));
                }
            }
        });
    }

    public void undoCancel(String undoToken) {
        LoginModel.undoCancel(getContext(), 4, undoToken, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                JsonObject json = parse(code, resultJson);
                if (mView == null) {
                    return;
                }
                if ("e1000".equals(string(json, "code"))) {
                    mView.undoCancelSucceed(string(json, "message"));
                } else {
                    // On failure the view gets the message, or the raw reply body when the request
                    // failed or the body was not a JSON object.
                    mView.undoCancelFailed(json == null ? resultJson : string(json, "message"));
                }
            }
        });
    }

    protected ModelCallback loginCallback() {
        return new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                if (mView != null) {
                    dispatch(mView, parse(code, resultJson), resultJson);
                }
            }
        };
    }

    private void dispatch(LoginContract.View view, JsonObject json, String raw) {
        String message = json == null ? raw : string(json, "message");
        // A null json reads as code "", which lands in default: a toast plus loginFailed, with the
        // raw body as the message.
        switch (string(json, "code")) {
            case "e1000":
                view.loginSucceed(fromJson(json, LoginResultBean.class));
                break;
            case "eaa010":
                view.showCaptcha();
                break;
            case "eaa081":
                view.showBehavior(dataString(json, "transferURL"));
                break;
            case "eaa002":
                // A wrong password and a blocked account both toast and also notify the view; the
                // captcha, cancel and announcement cases only notify.
                toast(message);
                view.onPasswordWrong(message);
                break;
            case "eaa005":
                // The first argument is always "eaa005" here; the token is data.undoToken, or ""
                // when absent.
                view.accountCancel(string(json, "code"), message, dataString(json, "undoToken"));
                break;
            case "eaa006":
                toast(message);
                view.onAccountBlocked(message);
                break;
            case "eaa007":
                view.onAnnouncement(message);
                break;
            default:
                toast(message);
                view.loginFailed(message);
        }
    }
}
