package com.zensatra.statistics.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zensatra.statistics.sdk.JZStatisticsHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Preferences of the statistics component, through the statistics helper's context; reads give
 * empty values and writes are dropped until that context is set.
 */
public class SpUtil {
    private static final String DEFAULT_SPACE = "jz_statistics";

    private static SharedPreferences sp(String space) {
        Context context = JZStatisticsHelper.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(space, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        SharedPreferences sp = sp(DEFAULT_SPACE);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key) {
        SharedPreferences sp = sp(DEFAULT_SPACE);
        return sp == null ? "" : sp.getString(key, "");
    }

    /**
     * A copy of the stored set (never null), so callers may change it.
     */
    public static Set<String> getDataSet(String key, String space) {
        SharedPreferences sp = sp(space);
        return new HashSet<>(sp == null ? new HashSet<String>() : sp.getStringSet(key, new HashSet<String>()));
    }

    public static void putDataSet(String key, Set<String> set, String space) {
        SharedPreferences sp = sp(space);
        if (sp != null) {
            sp.edit().putStringSet(key, new HashSet<>(set)).apply();
        }
    }

    public static void clearDataSet(String key, String space) {
        SharedPreferences sp = sp(space);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
