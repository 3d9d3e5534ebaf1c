/*
 * Carries everything needed to open the purchase selection screen. That is the callback that
 * continues the purchase, the channel list from ChannelMenusResult, the main and sub channel, and
 * the product, amount, currency, role, remark and item info. PurchaseUnionActivity receives it as
 * a sticky event, keeps its callback, and hands the whole bean to PurchaseUnionFragment. Fields
 * are set through setters with no checks and stay null until set.
 */
package com.dalvevo.tw.pay.union.bean;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.pay.bean.ChannelMenusResult;
import com.dalvevo.common.pay.contract.PurchaseNextCallback;

import java.util.ArrayList;

/**
 * 支付选择数据bean
 */
public class PurchaseUnionBean {
    /**
     * 支付回调
     */
    private PurchaseNextCallback purchaseNextCallback;

    /**
     * 渠道数据
     */
    private ArrayList<ChannelMenusResult.ChannelBean> channelBeanList;
    /**
     * 支付渠道
     */
    private String mainChannel;

    /**
     * 商品id
     */
    private String productId;

    /**
     * 支付金额
     */
    private String payMoney;

    /**
     * 支付币种
     */
    private String payCurrency;

    /**
     * 角色信息
     */
    private UserRoleBean userRoleBean;

    /**
     * 副渠道
     */
    private String subChannel;

    /**
     * 备注
     */
    private String remark;

    /**
     * 物品信息
     */
    private ChannelMenusResult.ItemInfoBean itemInfo;

    /**
     * PurchaseUnionActivity reads this when the event arrives and exposes the same object through
     * its own getPurchaseNextCallback. It must therefore be set before the bean is posted.
     */
    public PurchaseNextCallback getPurchaseNextCallback() {
        return purchaseNextCallback;
    }

    public void setPurchaseNextCallback(PurchaseNextCallback purchaseNextCallback) {
        this.purchaseNextCallback = purchaseNextCallback;
    }

    /**
     * The list is returned as stored, so changes made through it show up in this bean.
     */
    public ArrayList<ChannelMenusResult.ChannelBean> getChannelBeanList() {
        return channelBeanList;
    }

    public void setChannelBeanList(ArrayList<ChannelMenusResult.ChannelBean> channelBeanList) {
        this.channelBeanList = channelBeanList;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public UserRoleBean getUserRoleBean() {
        return userRoleBean;
    }

    public void setUserRoleBean(UserRoleBean userRoleBean) {
        this.userRoleBean = userRoleBean;
    }

    /**
     * Amount and currency are kept as strings, so this bean does no parsing, rounding or currency
     * checks.
     */
    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ChannelMenusResult.ItemInfoBean getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(ChannelMenusResult.ItemInfoBean itemInfo) {
        this.itemInfo = itemInfo;
    }
}
