/*
 * Decoded points reply: code, message, and data with the on/off switch, the points balance, a
 * reward flag, and the image and link config.
 */
package com.dalvevo.common.pay.bean;

/**
 * 积分开关与余额
 */
public class PointsResult {

    private String code;
    private String message;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean open;
        /**
         * A long, so balances above the int range still decode. It is 0 when the reply omits it.
         */
        private long integral;
        private boolean hadRedPointRewardCanGet;
        private Config config;

        public boolean isOpen() {
            return open;
        }

        public long getIntegral() {
            return integral;
        }

        public boolean isHadRedPointRewardCanGet() {
            return hadRedPointRewardCanGet;
        }

        public Config getConfig() {
            return config;
        }
    }

    public static class Config {
        /**
         * The two image addresses and the entry link are plain strings, and each is null when
         * absent.
         */
        private String normalImg;
        private String redDotImg;
        private String entryLink;

        public String getNormalImg() {
            return normalImg;
        }

        public String getRedDotImg() {
            return redDotImg;
        }

        public String getEntryLink() {
            return entryLink;
        }
    }
}
