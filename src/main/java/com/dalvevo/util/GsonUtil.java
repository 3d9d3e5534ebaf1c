/*
 * Parses JSON with one shared Gson instance. Any parse error is logged together with the input and
 * returned as null, so callers must check for null.
 */
package com.dalvevo.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final String TAG = GsonUtil.class.getSimpleName();
    private static final Gson GSON = new Gson();

    /**
     * @return 解析失败时返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtil.w(TAG, "fromJson: " + json, e);
            return null;
        }
    }
}
