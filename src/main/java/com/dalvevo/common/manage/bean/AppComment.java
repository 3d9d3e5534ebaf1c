/*
 * Holds the rating-prompt settings from the appcomment section: page address, trigger levels, a
 * show limit, level ranges and the prompt page's layout.
 */
package com.dalvevo.common.manage.bean;

import java.util.List;

/**
 * 评价引导配置 (appcomment)
 */
public class AppComment {

    private String url;
    /**
     * "10,20" 为指定等级, "30" 为 30 级及以上
     */
    private String level;
    /**
     * Stays 0 when the field is absent, because Gson leaves primitives at their default values.
     */
    private int showTimesLimit;
    private List<LevelConBean> levelCon;
    private PageConBean pageCon;

    public String getUrl() {
        return url;
    }

    public String getLevel() {
        return level;
    }

    public int getShowTimesLimit() {
        return showTimesLimit;
    }

    public List<LevelConBean> getLevelCon() {
        // May be null. Unlike Login and AccountManagement, no empty-list default is applied here.
        return levelCon;
    }

    public PageConBean getPageCon() {
        return pageCon;
    }

    /**
     * A level range given by minLevel and maxLevel. Both are 0 when the reply omits them.
     */
    public static class LevelConBean {
        private int minLevel;
        private int maxLevel;

        public int getMinLevel() {
            return minLevel;
        }

        public int getMaxLevel() {
            return maxLevel;
        }
    }

    /**
     * Images and sizes for the prompt page. The two ratios are doubles that default to 0.0, and
     * pageBackgroundAlpha is kept as a string, not as a number.
     */
    public static class PageConBean {
        private String backButtonUrl;
        private String closeButtonUrl;
        private double screenWidthRatio;
        private double pageWidthHeightRatio;
        private String pageBackgroundAlpha;

        public String getBackButtonUrl() {
            return backButtonUrl;
        }

        public String getCloseButtonUrl() {
            return closeButtonUrl;
        }

        public double getScreenWidthRatio() {
            return screenWidthRatio;
        }

        public double getPageWidthHeightRatio() {
            return pageWidthHeightRatio;
        }

        public String getPageBackgroundAlpha() {
            return pageBackgroundAlpha;
        }
    }
}
