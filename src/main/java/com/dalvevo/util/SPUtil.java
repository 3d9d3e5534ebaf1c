/*
 * Reads and writes private SharedPreferences files by name. The application context is always
 * used, so callers may pass any Context. Missing keys read as "" or 0 unless a default is given.
 * Writes use apply: they show up in later reads at once and reach disk asynchronously, so no
 * result is reported.
 */
package com.dalvevo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具, file 为文件名 (如 "esdk.db")
 */
public class SPUtil {

    private static SharedPreferences sp(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key) {
        return getString(context, file, key, "");
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return sp(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String file, String key) {
        // A missing key reads as 0, the same as a stored 0.
        return sp(context, file).getLong(key, 0);
    }

    public static void putLong(Context context, String file, String key, long value) {
        sp(context, file).edit().putLong(key, value).apply();
    }
}
