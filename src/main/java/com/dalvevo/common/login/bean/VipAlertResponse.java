/*
 * Holds a VIP alert reply; the constructor sets only the code and leaves data null, so check
 * getData before calling isNeedAlert.
 */
package com.dalvevo.common.login.bean;

public class VipAlertResponse {

    private String code;
    private DataBean data;

    public VipAlertResponse(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean needAlert;

        public boolean isNeedAlert() {
            return needAlert;
        }
    }
}
