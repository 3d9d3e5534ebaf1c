/*
 * Decoded reply of the channel menus request: code and message, plus data holding the product's
 * name and description and the list of payment channels. Each channel carries labels, flags and
 * coupons.
 */
package com.dalvevo.common.pay.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品的支付渠道菜单
 */
public class ChannelMenusResult {

    private String code;
    private String message;
    /**
     * data and the lists inside it are null when absent. No empty defaults are applied, unlike the
     * config beans in the manage package.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ItemInfoBean itemInfo;
        /**
         * Declared as ArrayList rather than List, so the getter hands back the concrete list type.
         */
        private ArrayList<ChannelBean> channelList;

        public ItemInfoBean getItemInfo() {
            return itemInfo;
        }

        public ArrayList<ChannelBean> getChannelList() {
            return channelList;
        }
    }

    /**
     * 一个支付渠道
     */
    public static class ChannelBean {
        private String menuName;       // 渠道名称
        private String channelIcon;    // 渠道图标
        private String content;        // 返利信息
        private String curLab;         // 渠道使用货币
        private String cornerIcon;     // 角标
        private String mainTitle;      // 渠道 (支付方式标题)
        private String subTitle;       // 副标题
        private String pcdLab;         // 点卡计价单位
        private boolean nat;           // 原生支付
        private boolean pcd;           // 点卡
        private boolean jumpExtBrow;   // 外部浏览器打开
        /**
         * Null when the reply gives the channel no coupon list.
         */
        private List<CouponBean> coupList;

        public String getMenuName() {
            return menuName;
        }

        public String getChannelIcon() {
            return channelIcon;
        }

        public String getContent() {
            return content;
        }

        public String getCurLab() {
            return curLab;
        }

        public String getCornerIcon() {
            return cornerIcon;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getPcdLab() {
            return pcdLab;
        }

        /**
         * nat, pcd and jumpExtBrow are false when the reply omits them, since Gson leaves booleans
         * at their default.
         */
        public boolean isNat() {
            return nat;
        }

        public boolean isPcd() {
            return pcd;
        }

        public boolean isJumpExtBrow() {
            return jumpExtBrow;
        }

        public List<CouponBean> getCoupList() {
            return coupList;
        }
    }

    /**
     * 渠道的优惠角标, type 1 为返利
     */
    public static class CouponBean {
        private String icon;
        private String title;
        /**
         * Only type 1 has a stated meaning. Other values are passed through as read.
         */
        private int type;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Product name and description taken from the reply's itemInfo object.
     */
    public static class ItemInfoBean {
        private String productName;
        private String productDesc;

        public String getProductName() {
            return productName;
        }

        public String getProductDesc() {
            return productDesc;
        }
    }
}
