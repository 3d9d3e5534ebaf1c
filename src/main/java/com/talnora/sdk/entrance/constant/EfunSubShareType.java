package com.talnora.sdk.entrance.constant;

/**
 * Share targets grouped by platform; each constant names the platform and the kind of content
 * shared, except KAKAO, which names only the platform.
 */
public enum EfunSubShareType {
    // region Facebook分享
    /**
     * 分享链接
     */
    FACEBOOK_LINK,
    /**
     * 分享照片
     */
    FACEBOOK_IMAGE,
    /**
     * 分享视频
     */
    FACEBOOK_VIDEO,
    // endregion

    // region Twitter分享
    /**
     * 分享文字
     */
    TWITTER_TEXT,
    /**
     * 分享照片
     */
    TWITTER_IMAGE,
    /**
     * 分享视频
     */
    TWITTER_VIDEO,


    // endregion

    // region Kakao分享
    KAKAO,
    /**
     * Kakao 本地图片模板
     */
    KAKAO_LOCAL_IMAGE_TEMPLATE,

    // endregion

    // Discord分享
    /**
     * 分享文字
     */
    DISCORD_TEXT,
    /**
     * 分享视频
     */
    DISCORD_VIDEO,
    /**
     * 分享音频
     */
    DISCORD_AUDIO,
    /**
     * 分享照片
     */
    DISCORD_IMAGE,
}
