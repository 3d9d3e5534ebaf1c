/*
 * Carries a player's login identity (uid, sign, timestamp, login type) and the current role,
 * server, game and pay fields as ten strings. It can be written into a Parcel so it travels in an
 * Intent. Objects are built empty and filled through setters, and the Parcel constructor rebuilds
 * one on the receiving side.
 */
package com.dalvevo.tw.pf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 平台会话信息：登录身份与当前角色，经 Intent 传给平台页面
 */
public class PlatformEntity implements Parcelable {

    /**
     * Every field is a String and may be null; writeString and readString carry a null through
     * unchanged.
     */
    private String uid;
    private String sign;
    private String timestamp;
    private String loginType;
    private String roleId;
    private String roleName;
    private String serverCode;
    private String gameCode;
    private String payFrom;
    private String efunLevel;

    public PlatformEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both, or every later value shifts into the wrong field.
     */
    protected PlatformEntity(Parcel in) {
        uid = in.readString();
        sign = in.readString();
        timestamp = in.readString();
        loginType = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        serverCode = in.readString();
        gameCode = in.readString();
        payFrom = in.readString();
        efunLevel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(sign);
        dest.writeString(timestamp);
        dest.writeString(loginType);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(serverCode);
        dest.writeString(gameCode);
        dest.writeString(payFrom);
        dest.writeString(efunLevel);
    }

    @Override
    public int describeContents() {
        // 0 because the entity holds no file descriptors.
        return 0;
    }

    /**
     * Static CREATOR field that Parcelable requires; the platform uses it to rebuild entities and
     * arrays when it reads the Intent extras.
     */
    public static final Creator<PlatformEntity> CREATOR = new Creator<PlatformEntity>() {
        @Override
        public PlatformEntity createFromParcel(Parcel in) {
            return new PlatformEntity(in);
        }

        @Override
        public PlatformEntity[] newArray(int size) {
            return new PlatformEntity[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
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

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public String getEfunLevel() {
        return efunLevel;
    }

    public void setEfunLevel(String efunLevel) {
        this.efunLevel = efunLevel;
    }
}
