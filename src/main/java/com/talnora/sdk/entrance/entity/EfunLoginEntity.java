/*
 * Pairs the callback that receives the login outcome with an autoLogin flag. The flag is false
 * until setAutoLogin is called and has no getter here.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.service.callback.OnLoginCallback;

/**
 * Login request.
 */
public class EfunLoginEntity {
    private OnLoginCallback onLoginCallback;
    private boolean autoLogin;

    public EfunLoginEntity(OnLoginCallback onLoginCallback) {
        this.onLoginCallback = onLoginCallback;
    }

    public OnLoginCallback getOnLoginCallback() {
        return onLoginCallback;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
