/*
 * Stores typed values in one private SharedPreferences file, twlogin.db, which each call fetches
 * through sp. Writes use apply, so later reads in the process see the value before it reaches
 * disk.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login UI's own preferences file.
 */
public class SpUtil {

    private static final String FILE = "twlogin.db";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * A missing key gives "" here, false from getBoolean and 0 from getLong, so a stored default
     * can't be told apart from an absent key.
     */
    public static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0);
    }
}
