/*
 * Sends native events to Unity by wrapping a method name and parameter string in JSON. The result
 * goes to the OnNativeCall method of the GameObject named "Main". The other overloads serialize a
 * JSONObject or pass "{}".
 */
package com.zensatra.support;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class LuaNativeBridge {
    public static final String NOTIFY_COMPONENT_NAME = "Main";

    public static void InvokeCallback(String methodName, String paramString) {
        Log.d("LuaNativeBridge", String.format("Main OnNativeCall InvokeCallback %s, %s", methodName, paramString));

        JSONObject res = new JSONObject();
        try {
            res.put("methodName", methodName);
            // paramString is stored as a JSON string value, so a receiver gets its inner quotes
            // escaped and must parse it a second time.
            res.put("paramString", paramString);
        } catch (Exception e) {
        }

        UnityPlayer.UnitySendMessage(NOTIFY_COMPONENT_NAME, "OnNativeCall",
                res.toString());
    }

    public static void InvokeCallback(String methodName, JSONObject params) {
        InvokeCallback(methodName, params.toString());
    }

    public static void InvokeCallback(String methodName) {
        InvokeCallback(methodName, "{}");
    }
}
