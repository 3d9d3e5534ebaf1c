/*
 * Holds a server reply's code and message; there are no setters, so the fields are filled by
 * deserialization.
 */
package com.dalvevo.common.feature.bean;

/**
 * 通用返回: code 与 message
 */
public class CommonBean {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
