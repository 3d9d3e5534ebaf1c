/*
 * Adds platform and Facebook login requests to LoginPresenter, reusing loginCallback so their
 * replies are routed exactly like an account login's.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.core.model.LoginModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Third-party and guest login; replies as the account login's.
 */
public class ThirdLoginPresenter extends LoginPresenter {

    public void thirdLogin(String platform, String thirdId, String unused, String accessToken, String captcha, Map<String, String> extra) {
        LoginModel.thirdLogin(getContext(), 5, platform, thirdId, accessToken, captcha, extra, loginCallback());
    }

    public void facebookLogin(String fbId, String businessToken, String businessIds, String captcha, Map<String, String> extra) {
        // A fresh map, so the caller's extra is never changed. A null extra gives a map with just
        // the two business keys, and these override same-named keys from extra.
        Map<String, String> params = new HashMap<>();
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("businessToken", businessToken);
        params.put("businessIds", businessIds);
        LoginModel.thirdLogin(getContext(), 6, "fb", fbId, "", captcha, params, loginCallback());
    }
}
