/*
 * Describes one subscription purchase: the channel, product, price, currency, stone count, name,
 * description and remark, plus the callback that receives the result. The constructor passes user,
 * role, server, extension and order to the base class, stores the rest and stamps the creation
 * time in seconds; the remark can only be set through its setter. toString serializes the whole
 * entity to JSON with Gson, which leaves out the transient callback field.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunSubsCallBack;
import com.talnora.sdk.entrance.constant.EfunSubsType;
import com.google.gson.Gson;

public class EfunSubsEntity extends EfunBaseEntity {

    /**
     * 订阅类型
     */
    private EfunSubsType subsType;
    /**
     * 购买产品 ID
     */
    private String productId;
    /**
     * 价格
     */
    private String payMoney;
    /**
     * 货币
     */
    private String currency;
    /**
     * 水晶数量
     */
    private String payStone;
    /**
     * product Name
     */
    private String productName;
    /**
     * 备注信息
     */
    private String remark;
    /**
     * 商品描述
     */
    private String productDescription;
    /**
     * 订阅 callback
     */
    private transient EfunSubsCallBack efunSubsCallBack;
    /**
     * 时间戳（秒）
     */
    private long efunSubsTimestamp;

    /**
     * userId, roleId, serverNo, extension and orderId go straight to the base constructor in that
     * order; remark is not a parameter and starts as null.
     */
    public EfunSubsEntity(EfunSubsType subsType, String userId, String roleId, String serverNo, String extension, String orderId, String productId, String payStone, String payMoney,String currency, String productName, String productDescription, EfunSubsCallBack efunSubsCallBack) {
        super(userId, roleId, serverNo, extension, orderId);
        this.subsType = subsType;
        this.productId = productId;
        this.payStone = payStone;
        this.payMoney = payMoney;
        this.currency = currency;
        this.efunSubsCallBack = efunSubsCallBack;
        this.productName = productName;
        this.productDescription = productDescription;
        // The timestamp is taken at construction, and setEfunPayTimestamp can replace it later.
        updateTimestamp();
    }

    private void updateTimestamp() {
        // Integer division drops the milliseconds; for example, 12345999 ms becomes 12345 s.
        efunSubsTimestamp = System.currentTimeMillis() / 1000;
    }

    public EfunSubsType getSubsType() {
        return subsType;
    }

    public void setSubsType(EfunSubsType subsType) {
        this.subsType = subsType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getPayStone() {
        return payStone;
    }

    public void setPayStone(String payStone) {
        this.payStone = payStone;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public EfunSubsCallBack getEfunSubsCallBack() {
        return efunSubsCallBack;
    }

    public void setEfunSubsCallBack(EfunSubsCallBack efunSubsCallBack) {
        this.efunSubsCallBack = efunSubsCallBack;
    }

    /**
     * Despite the Pay in its name, this returns the subscription timestamp in seconds, the same
     * value that setEfunPayTimestamp writes.
     */
    public long getEfunPayTimestamp(){
        return efunSubsTimestamp;
    }

    public void setEfunPayTimestamp(long efunPayTimestamp){
        this.efunSubsTimestamp = efunPayTimestamp;
    }

    @Override
    public String toString() {
        try {
            // Because efunSubsCallBack is transient, Gson leaves it out, so the JSON holds only
            // data fields, including those inherited from the base class.
            return new Gson().toJson(this);
        } catch (Exception | Error e) {
            // If Gson throws any Exception or Error, this string lists only the subscription
            // fields and omits the base-class fields, remark and description.
            return "subsType=" + subsType + ", productId=" + productId + ", payMoney=" + payMoney + ", currency=" + currency + ", payStone=" + payStone + ", productName='" + productName + ", efunSubsTimestamp=" + efunSubsTimestamp;
        }
    }
}
