package com.zensatra.acmeis;

import android.content.Context;

import com.zensatra.statistics.sdk.JZStatisticsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrapper around the statistics SDK for the game, as AdManagerHelper is for the ad SDK.
 */
public class StatisticsHelper {

    /**
     * Stops sending queued events.
     */
    public static void closeStatistics(Context context) {
        JZStatisticsHelper.getInstance().pollingUtil.endPolling();
    }

    /**
     * Queues an event whose fields are the key/value pairs; keys follow key's length.
     */
    public static void callInterface(Context context, String evtName, String[] keys, String[] values) {
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i < keys.length; i++) {
                data.put(keys[i], values[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JZStatisticsHelper.getInstance().AddEvent(context, evtName, data);
    }

    public static void setAppKey(String key) {
        JZStatisticsHelper.getInstance().setAppKey(key);
    }

    public static void setAppid(String appId) {
        JZStatisticsHelper.getInstance().setAppId(appId);
    }

    public static String getDevice() {
        return JZStatisticsHelper.getInstance().getDevice();
    }
}
