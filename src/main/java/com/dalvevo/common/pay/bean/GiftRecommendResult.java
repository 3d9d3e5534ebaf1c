/*
 * Decoded gift recommendation reply: a code, plus data with a satisfied flag and a list of times.
 */
package com.dalvevo.common.pay.bean;

import java.util.List;

/**
 * 礼包推荐: 是否展示, 以及之后再次检查的时间 (秒)
 */
public class GiftRecommendResult {

    private String code;
    private ResultData data;

    public String getCode() {
        return code;
    }

    public ResultData getData() {
        return data;
    }

    public static class ResultData {
        private boolean satisfied;
        /**
         * The times are kept as strings with no parsing here, and the list is null when absent.
         */
        private List<String> timeList;

        public boolean isSatisfied() {
            return satisfied;
        }

        public List<String> getTimeList() {
            return timeList;
        }
    }
}
