/*
 * Holds a login reply built from the server's answer. loginType is the only field with a setter,
 * so it is the only value a caller can change afterwards.
 */
package com.dalvevo.common.login.bean;

/**
 * A login reply: code "e1000" is a success; sessionToken goes to the game.
 */
public class LoginResultBean {

    /**
     * Check code against e1000 before trusting the other fields; any field the reply omits keeps
     * Java's default of null.
     */
    private String code;
    private String message;
    private String sessionToken;
    private String userId;
    private String loginType;
    private String thirdPlateId;
    private String status;
    private String refundTip;
    private String event;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public String getStatus() {
        return status;
    }

    public String getRefundTip() {
        return refundTip;
    }

    public String getEvent() {
        return event;
    }
}
