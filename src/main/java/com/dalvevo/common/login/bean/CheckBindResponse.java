package com.dalvevo.common.login.bean;

public class CheckBindResponse {

    private String code;
    private CheckBindBean data;

    public String getCode() {
        return code;
    }

    public CheckBindBean getData() {
        return data;
    }

    public static class CheckBindBean {
        private boolean bind;
        private String userName;

        public boolean isBind() {
            return bind;
        }

        public String getUserName() {
            return userName;
        }
    }
}
