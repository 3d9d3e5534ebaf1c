/*
 * Decides whether Firebase can be used by reading app resources by name. A boolean switch resource
 * must be true, and then every listed Firebase string resource must hold a real value. Either
 * failure returns false. The string check logs the first key that fails.
 */
package com.dalvevo.third.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class FireManager {

    private static final String TAG = FireManager.class.getSimpleName();
    private static final String VERSION = "3.1.1";
    private static final String SDK_VERSION = "21.0.0";

    public static boolean isAvailable(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "isAvailable : " + "context == null");
            return false;
        }

        // The switch is checked first, so an app with Firebase turned off skips the string scan
        // and its warnings.
        boolean isConfigAvailable = ResourceUtil.getBoolByName(context, "e_config_firebase_available");

        if (!isConfigAvailable) {
            return false;
        }

        return isConfigAvailable(context);
    }

    private static boolean isConfigAvailable(Context context) {
        String[] nameGroup = {
                "default_web_client_id",
                "firebase_database_url",
                "gcm_defaultSenderId",
                "google_api_key",
                "google_app_id",
                "google_crash_reporting_api_key",
                "google_storage_bucket",
                "project_id"
        };

        for (String name : nameGroup) {
            String value = ResourceUtil.getStringByName(context, name);
            // The literal "null" in any letter case counts as missing, like an empty value. The
            // loop stops at the first bad name, e.g. an empty google_app_id returns false before
            // google_crash_reporting_api_key is read.
            if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                LogUtil.w(TAG, "firebase config is not available : " + name);
                return false;
            }
        }
        return true;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getVersion() {
        return VERSION;
    }
}
