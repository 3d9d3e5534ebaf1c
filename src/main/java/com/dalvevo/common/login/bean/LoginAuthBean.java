/*
 * Holds the six strings the game server sends back after checking a session token. All six are
 * final, set once in the constructor and read through getters.
 */
package com.dalvevo.common.login.bean;

/**
 * What the game's server passes back after it checked a session token.
 */
public class LoginAuthBean {

    private final String userId;
    private final String timestamp;
    private final String expired;
    private final String sign;
    private final String accessToken;
    private final String event;

    /**
     * Arguments are stored in the given order without checks, so nulls pass through, and swapping
     * two of these same-typed strings would go unnoticed.
     */
    public LoginAuthBean(String userId, String timestamp, String expired, String sign, String accessToken, String event) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.expired = expired;
        this.sign = sign;
        this.accessToken = accessToken;
        this.event = event;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getExpired() {
        return expired;
    }

    public String getSign() {
        return sign;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEvent() {
        return event;
    }
}
