/*
 * Upload response read from the body: a status code, a message, and the URL of the stored image.
 */
package com.dalvevo.common.pf.bean;

/**
 * 图片上传结果
 */
public class ImageUpLoad {

    private String code;
    private String message;
    private String imgUrl;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
