/*
 * Builds the query parameters and headers shared by every request. Both getters return a new
 * HashMap on each call, so callers can add or overwrite entries without affecting other requests.
 */
package com.dalvevo.core.helper;

import android.content.Context;

import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求公共参数与请求头
 */
public class NetHelper {

    /**
     * @return 每次返回新的可修改 Map
     */
    public static Map<String, String> getCommonParams(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("gameCode", ConfigUtil.getGameCode(context));
        map.put("language", ConfigUtil.getSdkLanguage(context));
        map.put("platform", ConfigUtil.getPlatform(context));
        map.put("packageName", PackageUtil.getPackageName(context));
        map.put("versionCode", PackageUtil.getVersionCode(context));
        map.put("uuid", DeviceUtil.getUUID(context));
        // Milliseconds at the moment of the call. Request builds the query once, so a spare-URL
        // retry sends the same timestamp.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return map;
    }

    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        // Uses the same value as the language parameter, so the header and the query agree.
        map.put("Accept-Language", ConfigUtil.getSdkLanguage(context));
        return map;
    }

    public static String map2String(Map<String, String> map) {
        // Turns the map into the query string that Request appends to the URL or writes as the
        // POST body.
        return StringUtil.map2String(map);
    }
}
