package com.dalvevo.template.account.contract;

/**
 * The last login: which login type it used (efun, mac, google, fb ...).
 */
public class EsdkLoginResult {
    private String loginType;

    public EsdkLoginResult(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }
}
