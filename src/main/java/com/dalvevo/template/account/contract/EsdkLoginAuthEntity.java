package com.dalvevo.template.account.contract;

/**
 * The logged-in user as the game passed it back: user id, access token, login sign and time.
 */
public class EsdkLoginAuthEntity {
    private String userId;
    private String accessToken;
    private String sign;
    private String timestamp;

    public EsdkLoginAuthEntity(String userId, String accessToken, String sign, String timestamp) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
