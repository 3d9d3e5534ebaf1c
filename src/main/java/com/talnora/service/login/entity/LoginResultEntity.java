/*
 * Immutable result of a successful login, handed to OnLoginCallback.onSuccess. Code, session
 * token, third-party id and login type are set once in the constructor and read through getters,
 * with no checks on any of them.
 */
package com.talnora.service.login.entity;

/**
 * What the game gets from a successful login.
 */
public class LoginResultEntity {
    private String code;
    private String sessionToken;
    private String thirdPlateId;
    private String loginType;

    public LoginResultEntity(String code, String sessionToken, String thirdPlateId, String loginType) {
        this.code = code;
        this.sessionToken = sessionToken;
        this.thirdPlateId = thirdPlateId;
        this.loginType = loginType;
    }

    public String getCode() {
        return code;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public String getLoginType() {
        return loginType;
    }
}
