/*
 * Forwards game analytics calls (startup, activation, registration, login, role creation, payment
 * and custom events) to JAdManagerHelper through static methods. onCreate must run first: it picks
 * the channel, creates the helper and sets isInit, and every reporting method silently does
 * nothing while isInit is false. Event methods turn parallel key and value arrays into a string
 * map with getParamMap. getConfigValueHelper reads asset config values, rewriting two alias keys
 * and returning "" on an empty value or any exception.
 */
package com.zensatra.acmeis;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zensatra.statistics.ad.JAdManagerHelper;
import com.zensatra.statistics.sdk.JZStatisticsHelper;

import java.util.HashMap;
import java.util.Map;

public class AdManagerHelper {
    /**
     * Set only by onCreate, after the helper's onCreate returns, so a throw there leaves it false;
     * it gates all forwarding methods except the three getters.
     */
    public static boolean isInit = false;
    /**
     * Stored by init whether or not isInit is set; no other method here reads it.
     */
    private static Activity mainActivity;

    public static void onCreate(Context context, String gameId, String channel) {
        String channelId = JZStatisticsHelper.getInstance().getAssetsConfigValue(context, "channel_id");
        // A non-empty "channel_id" asset value overrides the caller's channel, for example "store"
        // passed in becomes the configured id.
        if (!channelId.isEmpty()) {
            channel = channelId;
        }
        JAdManagerHelper.getInstance().onCreate(context, gameId, channel);
        isInit = true;
    }

    public static void init(Activity activity) {
        mainActivity = activity;
        if (isInit) {
            // Forwarded only when onCreate has already run.
            JAdManagerHelper.getInstance().init(mainActivity);
        }
    }

    /**
     * Sends the channel exactly as passed, unlike activeInNative, which prefers the configured
     * channel_id.
     */
    public static void activeService(String channel) {
        if (isInit) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("channel", channel);
            JAdManagerHelper.getInstance().active(properties);
        }
    }

    public static void activeInNative(String channel) {
        if (isInit) {
            // getConfigValueHelper returns "" on failure, so the passed channel is then kept.
            String channelId = getConfigValueHelper("channel_id");
            if (!channelId.isEmpty()) {
                channel = channelId;
            }
            HashMap<String, String> properties = new HashMap<>();
            properties.put("channel", channel);
            JAdManagerHelper.getInstance().active(properties);
        }
    }

    public static void register(String account) {
        if (isInit) {
            HashMap<String, String> properties = new HashMap<>();
            // The account is sent under the key "userid".
            properties.put("userid", account);
            JAdManagerHelper.getInstance().register(properties);
        }
    }

    public static void login(String[] key, String[] value) {
        if (isInit) {
            // Keys and values are paired by index.
            Map<String, String> properties = getParamMap(key, value);
            JAdManagerHelper.getInstance().login(properties);
        }
    }

    /**
     * 创建角色
     *
     * @param key   key
     * @param value value
     */
    public static void createGameRole(String[] key, String[] value) {
        if (isInit) {
            Map<String, String> properties = getParamMap(key, value);
            JAdManagerHelper.getInstance().createGameRole(properties);
        }
    }

    /**
     * 充值事件
     *
     * @param key   key
     * @param value value
     */
    public static void pay(String[] key, String[] value) {
        if (isInit) {
            Map<String, String> properties = getParamMap(key, value);
            JAdManagerHelper.getInstance().pay(properties);
        }
    }

    /**
     * 自定义事件
     *
     * @param eventName eventName
     * @param key       key
     * @param value     value
     */
    public static void event(String eventName, String[] key, String[] value) {
        if (isInit) {
            Map<String, String> properties = getParamMap(key, value);
            JAdManagerHelper.getInstance().event(eventName, properties);
        }
    }

    /**
     * value must be at least as long as key; extra values are ignored and a repeated key keeps its
     * last value, so keys ["a","a"] with values ["1","2"] give {a=2}.
     */
    public static Map<String, String> getParamMap(String[] key, String[] value) {
        Map<String, String> properties = new HashMap<>();
        for (int i = 0; i < key.length; i++) {
            properties.put(key[i], value[i]);
        }
        return properties;
    }

    public static String getConfigValueHelper(String key) {
        String value = "";
        try {
            // Alias keys: "custom_privacy" is looked up as "privacy_url" and "custom_user_privacy"
            // as "protocol_url"; other keys pass through unchanged.
            if (key.equals("custom_privacy")) {
                key = "privacy_url";
            } else if (key.equals("custom_user_privacy")) {
                key = "protocol_url";
            }
            value = JZStatisticsHelper.getInstance().getAssetsConfigValue(key);
            if (!value.isEmpty()) {
                Log.d("helper", "getAssetsConfigValue: " + key);
                return value;
            }
        } catch (Exception exception) {
            // Any exception is logged and swallowed, falling through to return "".
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * The getters are not gated by isInit and just return the helper's values.
     */
    public static String getAppId() {
        return JAdManagerHelper.getInstance().getAppId();
    }

    public static String getOaId() {
        return JAdManagerHelper.getInstance().getOaId();
    }

    public static String getDevice() {
        return JAdManagerHelper.getInstance().getDevice();
    }
}
