/*
 * Immutable holder of a union id, display name and access token, all set once by the constructor
 * and only read through getters; nothing here checks for null.
 */
package com.dalvevo.third.bean;

/**
 * The signed-in Huawei account.
 */
public class HmsUser {
    private String unionId;
    private String name;
    private String accessToken;

    public HmsUser(String unionId, String name, String accessToken) {
        this.unionId = unionId;
        this.name = name;
        this.accessToken = accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getName() {
        return name;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
