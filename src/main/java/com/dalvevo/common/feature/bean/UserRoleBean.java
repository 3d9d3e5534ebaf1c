/*
 * Carries a player's login data and in-game role data through plain getters and setters. The class
 * is Serializable, so a whole instance can be put into an Intent extra or a Bundle.
 */
package com.dalvevo.common.feature.bean;

import java.io.Serializable;

/**
 * 玩家登录与角色信息
 */
public class UserRoleBean implements Serializable {

    /**
     * All ten fields are strings, including level, time and VIP values, so no parsing or range
     * check happens here; any field never set stays null.
     */
    private String userId;
    private String loginSign;
    private String loginTime;
    private String loginType;
    /**
     * The role fields are independent of the login fields; filling one group leaves the other
     * unchanged.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverCode;
    private String serverName;
    private String vipLevel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginSign() {
        return loginSign;
    }

    public void setLoginSign(String loginSign) {
        this.loginSign = loginSign;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
