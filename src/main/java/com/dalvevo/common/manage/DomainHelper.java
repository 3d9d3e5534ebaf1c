/*
 * Resolves a server base address by name from a JSON object kept in shared preferences. When a
 * name has no entry, it falls back to the configured SDK server address. Initialize writes the
 * table through saveDomains after a successful fetch, so any lookup made before then uses the
 * fallback.
 */
package com.dalvevo.common.manage;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.SPUtil;

import org.json.JSONObject;

/**
 * 域名表: 由 Initialize 从服务器获取并保存; 没有的域名使用 SDK 服务器地址
 */
public class DomainHelper {

    private static final String SP_FILE = "esdk.db";
    private static final String KEY_DOMAINS = "domain_table";

    /**
     * @return 以 "/" 结尾的域名
     */
    public static String getDomain(Context context, String key) {
        String domain = getDomainValue(context, key);
        if (TextUtils.isEmpty(domain)) {
            domain = ConfigUtil.getServerUrl(context);
        }
        // Adds the trailing slash only when it is missing, so "host/api" becomes "host/api/" and
        // "host/api/" stays as it is.
        return domain.endsWith("/") ? domain : domain + "/";
    }

    /**
     * @return 域名表中的值, 没有时返回 ""
     */
    public static String getDomainValue(Context context, String key) {
        try {
            // The "{}" default makes a missing table parse to an empty object, and optString gives
            // "" for a missing key. A malformed stored string throws and also gives "".
            return new JSONObject(SPUtil.getString(context, SP_FILE, KEY_DOMAINS, "{}")).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    static void saveDomains(Context context, String json) {
        SPUtil.putString(context, SP_FILE, KEY_DOMAINS, json);
    }
}
