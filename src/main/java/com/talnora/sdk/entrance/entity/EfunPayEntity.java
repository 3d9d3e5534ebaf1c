/*
 * Builds a pay request on top of the base identity. The constructor passes only the user id to the
 * base class, then sets server code and role id through its setters, which leaves the base class's
 * extension and order id null. Product, price and role details are stored as the given strings.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.sdk.entrance.constant.EfunPayType;

/**
 * Pay request for one product and role.
 */
public class EfunPayEntity extends EfunBaseEntity {
    private EfunPayType payType;
    private String roleName;
    private String roleLevel;
    private String remark;
    private String productId;
    private String payStone;
    private String payMoney;
    private String currency;
    private String productName;
    private String productDescription;
    /**
     * transient keeps the callback out of Java serialization, so a deserialized copy has a null
     * callback while the request data itself is still carried.
     */
    private transient EfunPayCallBack efunPayCallBack;

    /**
     * The argument order differs from the base five-argument constructor: server code comes before
     * role id here, so callers must not swap them.
     */
    public EfunPayEntity(EfunPayType payType, String userId, String serverCode, String roleId, String roleName, String roleLevel, String remark, String productId, String payStone, String payMoney, String currency, String productName, String productDescription, EfunPayCallBack efunPayCallBack) {
        super(userId);
        setServerCode(serverCode);
        setRoleId(roleId);
        this.payType = payType;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.remark = remark;
        this.productId = productId;
        this.payStone = payStone;
        this.payMoney = payMoney;
        this.currency = currency;
        this.productName = productName;
        this.productDescription = productDescription;
        this.efunPayCallBack = efunPayCallBack;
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

    public String getProductId() {
        return productId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public EfunPayCallBack getEfunPayCallBack() {
        return efunPayCallBack;
    }
}
