/*
 * Supplies two values for APM data: a session id kept through SPUtil in the "esdk.db" store under
 * the "sessionId" key, and a label for the current network. getSessionId reuses the stored id and
 * generates one only when none is stored. updateSessionId always overwrites the stored id, so
 * later getSessionId calls return the new one.
 */
package com.dalvevo.core.apm.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.NetworkUtil;
import com.dalvevo.util.SPUtil;
import com.dalvevo.util.StringUtil;

public class ApmDataUtil {

    private static final String SESSION_ID = "sessionId";
    private static final String WIFI = "wifi";
    private static final String MOBILE = "mobile_network";

    public static String getSessionId(Context context) {
        String sessionId = SPUtil.getString(context, "esdk.db", SESSION_ID, "");
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = generateSessionId(context);
        }
        return sessionId;
    }

    public static void updateSessionId(Context context) {
        generateSessionId(context);
    }

    private static String generateSessionId(Context context) {
        // The current milliseconds plus the device UUID are hashed with getMD5, so a regenerated
        // id depends on the moment it was made.
        String ori = System.currentTimeMillis() + DeviceUtil.getUUID(context);
        String sessionId = StringUtil.getMD5(ori);
        SPUtil.putString(context, "esdk.db", SESSION_ID, sessionId);
        return sessionId;
    }

    public static String getNetworkType(Context context) {
        boolean wifi = NetworkUtil.isWifiAvailable(context);
        boolean network = NetworkUtil.isNetworkAvailable(context);
        // Wi-Fi is tested first, so it wins when both checks pass; if neither passes, an empty
        // string is returned.
        if (wifi) return WIFI;
        if (network) return MOBILE;
        return "";
    }

}
