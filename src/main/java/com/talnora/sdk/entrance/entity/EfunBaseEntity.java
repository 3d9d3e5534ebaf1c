/*
 * Holds the identity fields shared by the pay, platform, role and tracking requests. Subclasses
 * call the one-argument constructor with the user id and then fill role id and server code through
 * the setters, so those two stay null until set.
 */
package com.talnora.sdk.entrance.entity;

/**
 * Common part of the requests the game passes to EfunSDK: who (user, role, server) asks.
 */
public class EfunBaseEntity {
    /**
     * userId has no setter, so it is fixed once the object is constructed.
     */
    private String userId;
    private String roleId;
    private String serverCode;
    private String extension;
    private String orderId;

    public EfunBaseEntity(String userId) {
        this.userId = userId;
    }

    public EfunBaseEntity(String userId, String roleId, String serverCode, String extension, String orderId) {
        this.userId = userId;
        this.roleId = roleId;
        this.serverCode = serverCode;
        this.extension = extension;
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }
}
