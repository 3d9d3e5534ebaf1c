/*
 * Resolves names to ids at runtime with getIdentifier in the app's own package, where 0 means not
 * found.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;

import com.dalvevo.util.ConfigUtil;

/**
 * Looks up the login UI's resources by name.
 */
public class ResUtil {

    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // A missing name gives an empty string instead of an exception.
        return id == 0 ? "" : context.getString(id);
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static boolean isTraditionalChinese(Context context) {
        String language = ConfigUtil.getSdkLanguage(context);
        // Case-insensitive match on zh_TW or zh_HK only; a null language gives false.
        return language != null && (language.equalsIgnoreCase("zh_TW") || language.equalsIgnoreCase("zh_HK"));
    }
}
