/*
 * Holds only a code and a message. failResult can build one with only the message set.
 */
package com.dalvevo.common.pf.bean;

/**
 * 通用返回结果
 */
public class CommonResult {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
