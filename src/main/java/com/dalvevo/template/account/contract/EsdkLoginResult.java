package com.dalvevo.template.account.contract;

/**
 * The last login: who logged in and with which login type (efun, mac, google, fb ...).
 */
public class EsdkLoginResult {
    private String userId;
    private String loginType;

    public EsdkLoginResult(String userId, String loginType) {
        this.userId = userId;
        this.loginType = loginType;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginType() {
        return loginType;
    }
}
