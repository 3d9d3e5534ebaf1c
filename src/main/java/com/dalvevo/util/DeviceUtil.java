/*
 * Device identifiers and basic device facts. getUUID(Context) creates a random UUID once, stores
 * it in the "esdk.db" preferences and caches it in memory. getUUID() without a Context can only
 * return that cache, so it gives "" until the Context version has run in this process. The model
 * and OS version come straight from Build.
 */
package com.dalvevo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {

    private static final String TAG = DeviceUtil.class.getSimpleName();
    private static final String SP_FILE = "esdk.db";
    private static final String KEY_UUID = "esdk_uuid";
    private static volatile String sUUID;
    private static volatile String sADID = "";

    /**
     * 设备唯一标识: 首次生成后保存在应用私有存储中
     */
    public static synchronized String getUUID(Context context) {
        if (TextUtils.isEmpty(sUUID)) {
            String uuid = SPUtil.getString(context, SP_FILE, KEY_UUID);
            // An empty stored value, which SPUtil returns for a missing key, counts as absent, so
            // a new UUID is generated and saved.
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                SPUtil.putString(context, SP_FILE, KEY_UUID, uuid);
            }
            sUUID = uuid;
        }
        return sUUID;
    }

    /**
     * 无 Context 时返回已读取的标识
     */
    public static String getUUID() {
        // Logs a warning and returns "" rather than null when the Context version has not run yet.
        if (TextUtils.isEmpty(sUUID)) {
            LogUtil.w(TAG, "getUUID: not loaded yet");
            return "";
        }
        return sUUID;
    }

    /**
     * 标识保存在应用私有存储中, 不需要存储权限
     */
    public static boolean isPrivateUUID(Context context) {
        return true;
    }

    /**
     * 广告 ID (未获取时为 "")
     */
    public static String getADID() {
        return sADID;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            // Flags 0 asks only whether the package exists. NameNotFoundException means it is not
            // installed or not visible to this app.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
