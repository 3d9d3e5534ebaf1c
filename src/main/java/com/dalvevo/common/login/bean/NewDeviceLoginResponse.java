package com.dalvevo.common.login.bean;

/**
 * Code "eaa109": this device must be confirmed with a code sent to the phone or email.
 */
public class NewDeviceLoginResponse {

    private String code;
    private DataBean data;

    public NewDeviceLoginResponse(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String phone;
        private String email;
        private String transferURL;

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getTransferURL() {
            return transferURL;
        }
    }
}
