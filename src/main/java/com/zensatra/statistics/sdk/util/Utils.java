package com.zensatra.statistics.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final String TAG = "JZStatistics";
    /** Report host; the system property esdk.server.url (set by runs against the stand-in) overrides it. */
    private static final String REPORT_HOST = "https://status.example/";

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static String getReportHost() {
        return System.getProperty("esdk.server.url", REPORT_HOST);
    }

    /** Event type is appended: .../conversion/active */
    public static String getConversionUrl() {
        return getReportHost() + "conversion/";
    }

    public static String getCommonLogUrl() {
        return getReportHost() + "log/common";
    }

    public static String getAdPluginLogUrl() {
        return getReportHost() + "log/adplugin";
    }

    /**
     * The app id from the assets config (app_id), else the game id.
     */
    public static String getAppId(Context context, String gameId) {
        String appId = AppUtil.getAssetsConfig(context, "app_id");
        return isNotBlank(appId) ? appId : gameId;
    }

    /**
     * ANDROID_ID, or where the device has none a random id kept in the app's preferences.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (isNotBlank(id)) {
            return id;
        }
        android.content.SharedPreferences sp = context.getSharedPreferences("jz_statistics", Context.MODE_PRIVATE);
        id = sp.getString("unique_id", "");
        if (isBlank(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }

    public static String getCheckUid(Context context) {
        return stringToMd5(getPackageName(context) + getUniqueId(context));
    }

    /**
     * The IMEI is closed to apps since Android 10: always empty.
     */
    public static String getDeviceImei(Context context) {
        return "";
    }

    public static String stringToMd5(String str) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * A usable OAID: not blank and not the all-zero id of devices with ad tracking limited.
     */
    public static boolean checkOaid(String oaid) {
        return isNotBlank(oaid) && !oaid.replace("0", "").replace("-", "").isEmpty();
    }

    public static boolean checkStrIsNum(String str) {
        return str != null && str.matches("\\d+");
    }

    public static boolean checkOrderNo(String orderNo) {
        return orderNo != null && orderNo.matches("[\\w-]{1,64}");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPackVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Copies every field of from into into, replacing fields of the same name.
     */
    public static void mergeJSONObject(JSONObject from, JSONObject into) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }
}
