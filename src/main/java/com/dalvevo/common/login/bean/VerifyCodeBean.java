/*
 * PhoneHelper passes code and message straight to its callback, except for eaa081 with non-null
 * data, which opens a BehaviorCaptchaDialog on transferURL.
 */
package com.dalvevo.common.login.bean;

/**
 * 获取验证码的返回; code 为 "eaa081" 时需先通过 data.transferURL 的行为验证
 */
public class VerifyCodeBean {

    private String code;
    private String message;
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
        private String transferURL;

        public String getTransferURL() {
            return transferURL;
        }
    }
}
