/*
 * Sends a login request for an account, a Facebook id or another platform id, and routes every
 * reply through one shared callback. That callback tells apart only two codes: e1000 maps the
 * reply onto LoginResultBean, and eaa007 passes the message to onAnnouncement. Every other code,
 * captcha codes included, ends in a toast and then loginFail.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.AutoLoginContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs the last account in again; any error ends in loginFail.
 */
public class AutoLoginPresenter extends BasePresenter<AutoLoginContract.View> {

    public void login(String account, String password, String captcha, String token, Map<String, String> extra) {
        LoginModel.login(getContext(), 11, account, password, captcha, token, extra, callback());
    }

    public void facebookLogin(String fbId, String businessToken, String businessIds, Map<String, String> extra) {
        // The business keys are added to a copy of extra, so the caller's map is not changed, and
        // keys of the same name in extra are overwritten.
        Map<String, String> params = new HashMap<>(extra);
        params.put("businessToken", businessToken);
        params.put("businessIds", businessIds);
        LoginModel.thirdLogin(getContext(), 12, "fb", fbId, "", "", params, callback());
    }

    public void thirdLogin(String platform, String thirdId, String unused, String accessToken, Map<String, String> extra) {
        LoginModel.thirdLogin(getContext(), 13, platform, thirdId, accessToken, "", extra, callback());
    }

    /**
     * Forwards empty strings for the two middle arguments, so the request carries an empty access
     * token.
     */
    public void thirdLogin(String platform, String thirdId, Map<String, String> extra) {
        thirdLogin(platform, thirdId, "", "", extra);
    }

    private ModelCallback callback() {
        return new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                JsonObject json = parse(code, resultJson);
                if (mView == null) {
                    return;
                }
                // When parse gives null (a failed request or a body that is not an object), the
                // raw reply text becomes the message that is toasted and handed to the view.
                String message = json == null ? resultJson : string(json, "message");
                if ("e1000".equals(string(json, "code"))) {
                    mView.loginSucceed(fromJson(json, LoginResultBean.class));
                } else if ("eaa007".equals(string(json, "code"))) {
                    mView.onAnnouncement(message);
                } else {
                    toast(message);
                    mView.loginFail(message);
                }
            }
        };
    }
}
