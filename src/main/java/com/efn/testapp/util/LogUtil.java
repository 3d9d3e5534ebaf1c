/*
 * Writes info lines to logcat. logVersion prefixes the value with "version: ".
 */
package com.efn.testapp.util;

import android.util.Log;

/**
 * 测试应用日志 (测试应用未连接时仅写入 logcat)
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logVersion(String tag, String version) {
        Log.i(tag, "version: " + version);
    }
}
