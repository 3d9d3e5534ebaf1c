/*
 * Holds one payment channel entry: display data for a list row plus flags that describe the
 * channel. Values are set through plain getters and setters, with no checks and only Java's
 * defaults (null strings, false flags, a null list). PurchaseChannelAdapter reads name, icon,
 * corner, cornerIconList and content. The nested CornerIconBean describes one badge image with an
 * optional title and an int type.
 */
package com.dalvevo.tw.pay.union.bean;

import java.util.ArrayList;

/**
 * 支付选择item bean
 */
public class ChannelItemBean {
    /**
     * 名称
     */
    private String name;
    /**
     * 图标
     */
    private String icon;
    /**
     * 第一角标icon
     */
    private String corner;

    /**
     * 第一层支付方式
     */
    private String topChannel;

    /**
     * 第二层支付方式
     */
    private String secondChannel;

    /**
     * 是否是SDK内置支付方式
     */
    private boolean isNative;

    /**
     * 支持渠道内币种
     */
    private String currencyInChannel;

    /**
     * 是否是点卡
     */
    private boolean isPointCard;

    /**
     * 描述内容
     */
    private String content;

    /**
     * PCD包号
     */
    private String pcdLab;

    /**
     * 角标icon list
     */
    private ArrayList<CornerIconBean> cornerIconList;

    /**
     * 是否是返利
     */
    private boolean isRebate;

    /**
     * 渠道是否需要跳转外部浏览器
     */
    private boolean isJumpExtBrowser;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The adapter uses this only when cornerIconList is empty; a null or empty value shows no
     * badge.
     */
    public String getCorner() {
        return corner;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public String getTopChannel() {
        return topChannel;
    }

    public void setTopChannel(String topChannel) {
        this.topChannel = topChannel;
    }

    public String getSecondChannel() {
        return secondChannel;
    }

    public void setSecondChannel(String secondChannel) {
        this.secondChannel = secondChannel;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean aNative) {
        isNative = aNative;
    }

    public String getCurrencyInChannel() {
        return currencyInChannel;
    }

    public void setCurrencyInChannel(String currencyInChannel) {
        this.currencyInChannel = currencyInChannel;
    }

    public boolean isPointCard() {
        return isPointCard;
    }

    public void setPointCard(boolean pointCard) {
        isPointCard = pointCard;
    }

    /**
     * Null or empty content makes the adapter hide the description line; any other value is shown
     * on a single line.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPcdLab() {
        return pcdLab;
    }

    public void setPcdLab(String pcdLab) {
        this.pcdLab = pcdLab;
    }

    public boolean isJumpExtBrowser() {
        return isJumpExtBrowser;
    }

    public void setJumpExtBrowser(boolean jumpExtBrowser) {
        isJumpExtBrowser = jumpExtBrowser;
    }

    /**
     * The adapter calls isEmpty on this list without a null check. A bean shown in
     * PurchaseChannelAdapter therefore needs a non-null list, left empty when there are no badges.
     */
    public ArrayList<CornerIconBean> getCornerIconList() {
        return cornerIconList;
    }

    public void setCornerIconList(ArrayList<CornerIconBean> cornerIconList) {
        this.cornerIconList = cornerIconList;
    }

    public boolean isRebate() {
        return isRebate;
    }

    public void setRebate(boolean rebate) {
        isRebate = rebate;
    }

    /**
     * When a badge's title is non-empty, the adapter shows it in a dialog on tap; the adapter does
     * not read type.
     */
    public static class CornerIconBean {
        private String icon;
        private String title;
        private int type;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
