/*
 * Mutable holder for one purchase: the user's login proof, the server and role, and the product's
 * id, price, currency, name, description and remark. Every value is a String, including level,
 * price and timestamp, so numbers travel as text. getChannelMenus sends most fields, but not
 * serverName, roleName or remark.
 */
package com.dalvevo.common.pay.bean;

/**
 * 支付请求: 玩家、角色与商品信息
 */
public class PayEntity {

    private String userId; // 玩家Id
    private String loginSign; // 登录 sign
    private String loginTimestamp; // 登录时间戳
    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level is text; for example, level 30 is stored as "30".
     */
    private String roleLevel;
    private String productId; // 商品id
    /**
     * The face value is text, so an amount such as 4.99 keeps its written form and is never
     * rounded as a float.
     */
    private String payMoney; // cp商品面值
    private String currency; // cp商品货币
    private String remark; // 备注, 原样带回
    private String productName;
    private String productDesc;

    public String getUserId() {
        return userId;
    }

    /**
     * No setter checks or trims its input. A null is stored as given and reaches the request map
     * as null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginSign() {
        return loginSign;
    }

    public void setLoginSign(String loginSign) {
        this.loginSign = loginSign;
    }

    public String getLoginTimestamp() {
        return loginTimestamp;
    }

    public void setLoginTimestamp(String loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }
}
