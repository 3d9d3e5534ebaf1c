/*
 * Adds role name, level and a remark to the base identity. Like the pay request, it passes only
 * the user id to the base class and then sets server code and role id through the base setters, so
 * extension and order id stay null.
 */
package com.talnora.sdk.entrance.entity;

/**
 * The role the platform (floating button and its pages) is shown for.
 */
public class EfunPlatformEntity extends EfunBaseEntity {
    private String roleName;
    private String roleLevel;
    private String remark;

    public EfunPlatformEntity(String userId, String serverCode, String roleId, String roleName, String roleLevel, String remark) {
        super(userId);
        setServerCode(serverCode);
        setRoleId(roleId);
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRemark() {
        return remark;
    }
}
