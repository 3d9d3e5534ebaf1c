/*
 * Looks up resources by name in the app's own package. getIdentifier returns 0 for an unknown
 * name, and each getter turns that into a default instead of throwing.
 */
package com.dalvevo.util;

import android.content.Context;

/**
 * 按名称读取资源
 */
public class ResourceUtil {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * @return 资源不存在时返回 false
     */
    public static boolean getBoolByName(Context context, String name) {
        int id = getId(context, name, "bool");
        // Short-circuits on id 0, so getBoolean is never called with an invalid id.
        return id != 0 && context.getResources().getBoolean(id);
    }

    /**
     * @return 资源不存在时返回 ""
     */
    public static String getStringByName(Context context, String name) {
        int id = getId(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }
}
