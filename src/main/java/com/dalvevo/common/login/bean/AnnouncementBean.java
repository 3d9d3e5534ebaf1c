/*
 * Holds a login announcement reply: the server code plus data with the announcement text and an
 * allowLogin flag that starts at 1, so login is allowed unless a value is set.
 */
package com.dalvevo.common.login.bean;

public class AnnouncementBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 0: login is not allowed now.
         */
        private int allowLogin = 1;
        private String content;

        public int getAllowLogin() {
            return allowLogin;
        }

        public String getContent() {
            return content;
        }
    }
}
