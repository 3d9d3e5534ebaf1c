/*
 * Carries one share request: the platform string, sub-type, text, images and the callback for the
 * result. The four constants name platforms a caller can pass, but the constructor accepts any
 * string and does not check it against them.
 */
package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunSubShareType;

/**
 * What to share where; built by the Efun*Share factories.
 */
public class EfunShareEntity {
    public static final String FACEBOOK = "facebook";
    public static final String LINE = "line";
    public static final String INSTAGRAM = "instagram";
    public static final String DISCORD = "discord";

    private String platform;
    private EfunSubShareType subShareType;
    private String title;
    private String content;
    /**
     * The array is stored as given, without a copy, so later changes to its elements show through
     * getImages, and a null array stays null.
     */
    private Bitmap[] images;
    private EfunShareCallback shareCallback;

    public EfunShareEntity(String platform, EfunSubShareType subShareType, String title, String content, Bitmap[] images, EfunShareCallback shareCallback) {
        this.platform = platform;
        this.subShareType = subShareType;
        this.title = title;
        this.content = content;
        this.images = images;
        this.shareCallback = shareCallback;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Bitmap[] getImages() {
        return images;
    }

    public EfunShareCallback getShareCallback() {
        return shareCallback;
    }
}
