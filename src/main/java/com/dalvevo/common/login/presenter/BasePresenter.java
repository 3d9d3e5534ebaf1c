/*
 * Base for the login presenters: it keeps the view and finds an Android context through it. It
 * also gives subclasses static helpers that turn a reply (transport code plus body) into a Gson
 * JsonObject. Subclasses call parse first, then string, dataString or fromJson, each of which
 * accepts a null object and gives "" or null. toast shows a message only while a context is
 * available.
 */
package com.dalvevo.common.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalvevo.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Holds the attached view (a fragment) between attachView and detachView; replies that arrive
 * after detachView are dropped.
 */
public abstract class BasePresenter<V> {

    private static final String TAG = "BasePresenter";

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    protected Context getContext() {
        // Null when the view is not a Fragment or the fragment has no activity, e.g. after
        // detachView has set mView to null.
        return mView instanceof Fragment ? ((Fragment) mView).getActivity() : null;
    }

    /**
     * The reply as a JSON object, or null when the request failed or the body is not JSON.
     */
    protected static JsonObject parse(int code, String json) {
        if (code != 1000) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            LogUtil.e(TAG, "parse: " + e);
            return null;
        }
    }

    protected static <T> T fromJson(JsonElement json, Class<T> cls) {
        // A new Gson is built on each call; a null element gives null without parsing.
        return json == null ? null : new Gson().fromJson(json, cls);
    }

    protected static String string(JsonObject json, String key) {
        JsonElement element = json == null ? null : json.get(key);
        // A missing key or a JSON null gives "", and a primitive is read as text, e.g. {"code":5}
        // gives "5".
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    protected static String dataString(JsonObject json, String key) {
        JsonElement data = json == null ? null : json.get("data");
        // Reads a field inside the nested data object, e.g. {"data":{"email":"a@b"}} with key
        // "email" gives "a@b"; it gives "" when data is absent or not an object.
        return data != null && data.isJsonObject() ? string(data.getAsJsonObject(), key) : "";
    }

    protected void toast(String msg) {
        Context context = getContext();
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
