/*
 * Fetches named configuration sections from the server's config/appInfo endpoint and stores each
 * section's JSON under its own key through SPUtil. getConfig(Context, String, Class) can later
 * read that cache without a request. preGetConfig and the callback form of getConfig both go
 * through fetch, which writes the cache only on an e1000 reply and does so before calling result,
 * so a callback may read the cache at once. Both success and fail end in one result call.
 */
package com.dalvevo.common.manage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.manage.bean.Info;
import com.dalvevo.common.manage.bean.InfoCallback;
import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.core.net.Request;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;
import com.dalvevo.util.okhttp.Callback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * 后台配置: 按模块名 (notice, login ...) 向服务器获取, 获取后缓存在 esdk.db 中供同步读取
 */
public class AppInfo {

    private static final String TAG = AppInfo.class.getSimpleName();
    private static final String SP_FILE = "esdk.db";
    /**
     * Each section gets its own key, KEY_PREFIX plus its name, e.g. "notice" is stored as
     * "app_info_notice".
     */
    private static final String KEY_PREFIX = "app_info_";

    /**
     * 预先获取多个模块 (逗号分隔) 并缓存
     */
    public static void preGetConfig(Activity activity, String sections) {
        LogUtil.i(TAG, "preGetConfig: Called! " + sections);
        // The application context is passed on, so the request and the cache writes do not hold
        // the Activity.
        fetch(activity.getApplicationContext(), sections, null);
    }

    /**
     * 读取已缓存的模块, 不存在时返回 null
     */
    public static <T> T getConfig(Context context, String section, Class<T> clazz) {
        String json = SPUtil.getString(context, SP_FILE, KEY_PREFIX + section);
        // An empty or missing entry gives null; fetch stores "" for a section absent from data, so
        // such a section also reads as null.
        return TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, clazz);
    }

    /**
     * 向服务器获取模块, 结果在主线程回调
     */
    public static void getConfig(Context context, String section, InfoCallback callback) {
        LogUtil.i(TAG, "getConfig: Called! " + section);
        fetch(context.getApplicationContext(), section, callback);
    }

    private static void fetch(final Context context, final String sections, final InfoCallback callback) {
        Map<String, String> params = NetHelper.getCommonParams(context);
        params.put("sections", sections);
        Request.getWithoutEncrypt(context, ConfigUtil.getServerUrl(context) + "config/appInfo", null,
                NetHelper.getHeaders(context), params, new Callback() {
                    public void success(String code, String body) {
                        Info info;
                        try {
                            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                            JsonObject data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : null;
                            info = new Info(json.has("code") ? json.get("code").getAsString() : "",
                                    json.has("message") ? json.get("message").getAsString() : "", data);
                            if ("e1000".equals(info.getCode())) {
                                // Section names are split on commas without trimming, so "notice,
                                // login" stores the second one under "app_info_ login".
                                for (String section : sections.split(",")) {
                                    SPUtil.putString(context, SP_FILE, KEY_PREFIX + section,
                                            data != null && data.has(section) ? data.get(section).toString() : "");
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "fetch: bad reply " + body, e);
                            // A body that is not a JSON object, or a code or message Gson cannot
                            // read as a string, lands here. The raw body becomes the message, the
                            // code is "", and the cache is not touched.
                            info = new Info("", body, null);
                        }
                        result(callback, info);
                    }

                    public void fail(String msg) {
                        LogUtil.e(TAG, "fetch: " + sections + " failed: " + msg);
                        result(callback, new Info("", msg, null));
                    }
                });
    }

    private static void result(InfoCallback callback, Info info) {
        // preGetConfig passes no callback, so its only effect is the cache write.
        if (callback != null) {
            callback.result(info);
        }
    }
}
