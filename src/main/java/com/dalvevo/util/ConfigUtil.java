/*
 * Reads the SDK's packaged settings from string resources looked up by name through ResourceUtil,
 * so a missing resource yields "". Two values can be overridden at run time: the platform, in
 * memory through setPlatform, and the server URL, through the system property esdk.server.url.
 */
package com.dalvevo.util;

import android.content.Context;

/**
 * SDK 配置: 读取随包的 e_config_* 资源
 */
public class ConfigUtil {

    /**
     * volatile so an override set on one thread is seen by others. null means no override.
     */
    private static volatile String sPlatform;

    public static String getRegion(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_region");
    }

    public static String getGameCode(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_game_code");
    }

    public static String getSdkLanguage(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_language");
    }

    public static String getPlatform(Context context) {
        // Only null falls back to the resource; an override of "" is returned as is.
        return sPlatform != null ? sPlatform : ResourceUtil.getStringByName(context, "e_config_platform");
    }

    public static void setPlatform(Context context, String platform) {
        // The Context is not used. Passing null restores the resource value.
        sPlatform = platform;
    }

    public static String getAppPlatform(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_app_platform");
    }

    public static String getAdvertiser(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_advertiser");
    }

    /**
     * SDK 服务器地址 (以 "/" 结尾): 系统属性 esdk.server.url 优先, 否则为随包配置
     */
    public static String getServerUrl(Context context) {
        String url = System.getProperty("esdk.server.url");
        // An unset or empty property falls back to the packaged URL.
        if (url == null || url.isEmpty()) {
            url = ResourceUtil.getStringByName(context, "e_config_sdk_base_url");
        }
        // Ensures exactly one trailing slash is present: "host/api" becomes "host/api/", while
        // "host/api/" is unchanged.
        return url.endsWith("/") ? url : url + "/";
    }
}
