package com.dalvevo.common.login.bean;

public class BaseUserInfoResponse {

    private String code;
    private String message;
    private BaseUserInfoBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BaseUserInfoBean getData() {
        return data;
    }

    public static class BaseUserInfoBean {
    }
}
