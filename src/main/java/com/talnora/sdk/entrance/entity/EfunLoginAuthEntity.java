/*
 * Immutable carrier of six login values, all kept as strings exactly as given. The constructor is
 * the only way to set them and each has a getter, so changing a field means building a new object.
 */
package com.talnora.sdk.entrance.entity;

/**
 * Login data the game passes back to the SDK after its own server checked the login.
 */
public class EfunLoginAuthEntity {
    private String userId;
    private String timestamp;
    private String expired;
    /**
     * The sign is stored as passed, and nothing here checks it against the other fields.
     */
    private String sign;
    private String accessToken;
    private String event;

    public EfunLoginAuthEntity(String userId, String timestamp, String expired, String sign, String accessToken, String event) {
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
