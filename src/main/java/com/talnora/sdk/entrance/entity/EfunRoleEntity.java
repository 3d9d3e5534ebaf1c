/*
 * Describes a game role. The constructor takes the required identity and names, passes the user id
 * to the base class and sets server code and role id through its setters. Party, profession, VIP
 * level, creation time, money and power are filled afterwards through grouped or single setters.
 */
package com.talnora.sdk.entrance.entity;

/**
 * A game role as the game reports it on creation and login.
 */
public class EfunRoleEntity extends EfunBaseEntity {
    private String serverName;
    private String roleName;
    private String roleLevel;
    private String partyId;
    private String partyName;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String professionName;
    /**
     * gender and moneyNum default to 0 and roleCreateTime to 0L until set, so a real 0 cannot be
     * told apart from a value that was never reported.
     */
    private int gender;
    private String vipLevel;
    private long roleCreateTime;
    private int moneyNum;
    private String power;

    public EfunRoleEntity(String userId, String serverCode, String serverName, String roleId, String roleName, String roleLevel) {
        super(userId);
        setServerCode(serverCode);
        setRoleId(roleId);
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    /**
     * Sets all four party fields together, so passing null for one clears it rather than keeping
     * the earlier value.
     */
    public void setPartyInfo(String partyId, String partyName, String partyRoleId, String partyRoleName) {
        this.partyId = partyId;
        this.partyName = partyName;
        this.partyRoleId = partyRoleId;
        this.partyRoleName = partyRoleName;
    }

    public void setProfessionInfo(String professionId, String professionName, int gender) {
        this.professionId = professionId;
        this.professionName = professionName;
        this.gender = gender;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * Of the three name strings taken by the constructor, only roleLevel has a setter, so a
     * level-up can be recorded on the same object.
     */
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setPower(String power) {
        this.power = power;
    }
}
