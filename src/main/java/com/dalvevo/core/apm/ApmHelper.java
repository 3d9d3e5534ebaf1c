/*
 * Keeps the set of enabled APM tables and sends heartbeat and report requests. fetchApmConfigs
 * filters the given settings down to the enabled tables and stores them in ApmConfigModel.
 * reportApmData later checks that store and rejects logs for any table not in it, so configs must
 * be fetched before any report can go out. Every request goes through send, which adds the common
 * parameters and the session id, then passes the outcome to an optional callback on the main
 * thread.
 */
package com.dalvevo.core.apm;

import android.content.Context;

import com.dalvevo.core.apm.bean.ApmConfigBean;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.core.apm.bean.ApmSettingBean;
import com.dalvevo.core.apm.model.ApmConfigModel;
import com.dalvevo.core.apm.util.ApmDataUtil;
import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.core.net.Request;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.okhttp.Callback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * APM: 保存各表的上报设置, 上报心跳与日志 (带会话 id)
 */
public class ApmHelper {

    private static final String TAG = "ApmHelper";
    /**
     * An eager singleton, built when the class loads, so getInstance needs no lock.
     */
    private static final ApmHelper INSTANCE = new ApmHelper();

    public enum ApmLogType {
        Event
    }

    public interface ApmHelperCallback {
        void onConfigResult(Map<String, ApmSettingBean> configs);

        void onReportResult(boolean result);
    }

    private ApmHelper() {
    }

    public static ApmHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        LogUtil.i(TAG, "init: sessionId " + ApmDataUtil.getSessionId(context));
    }

    /**
     * 保存配置中开启的表; 没有配置时回调 null
     */
    public void fetchApmConfigs(Context context, ApmConfigBean configBean, ApmHelperCallback callback) {
        LogUtil.i(TAG, "fetchApmConfigs: Called!");
        // Stays null when there is no bean or no table list. In that case the stored configs keep
        // their earlier value and the callback receives null.
        Map<String, ApmSettingBean> configs = null;
        if (configBean != null && configBean.getTables() != null) {
            configs = new HashMap<>();
            for (ApmSettingBean setting : configBean.getTables()) {
                if (setting != null && setting.isEnable()) {
                    // Null or disabled settings are skipped. If a table name repeats, the last
                    // enabled entry wins.
                    configs.put(setting.getTableName(), setting);
                }
            }
            // When no table is enabled, an empty map is stored, so every later reportApmData call
            // fails its table check.
            ApmConfigModel.getInstance(context).setConfigsDic(configs);
        }
        if (callback != null) {
            callback.onConfigResult(configs);
        }
    }

    public void reportApmHeartbeat(Context context) {
        LogUtil.i(TAG, "reportApmHeartbeat: Called!");
        Map<String, String> params = new HashMap<>();
        params.put("networkType", ApmDataUtil.getNetworkType(context));
        send(context, "apm/heartbeat", params, null);
    }

    public void updateSessionId(Context context) {
        ApmDataUtil.updateSessionId(context);
    }

    public void onDestroy(Context context) {
        LogUtil.i(TAG, "onDestroy: Called!");
    }

    /**
     * 只上报配置中开启的表
     */
    public void reportApmData(Context context, ApmLogBean logBean, ApmLogType type, ApmHelperCallback callback) {
        Map<String, ApmSettingBean> configs = ApmConfigModel.getInstance(context).getConfigsDic();
        // Also rejects every log while nothing has been stored yet, because the model starts out
        // null. The callback then gets false and no request is made.
        if (logBean == null || configs == null || !configs.containsKey(logBean.getTableName())) {
            LogUtil.i(TAG, "reportApmData: table not open");
            if (callback != null) {
                callback.onReportResult(false);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("table", logBean.getTableName());
        params.put("logType", type.name());
        // Tags are sent as one JSON string. For example, a map with key count and value 3 becomes
        // {"count":3}.
        params.put("tags", new Gson().toJson(logBean.getTags()));
        send(context, "apm/report", params, callback);
    }

    static void send(Context context, String path, Map<String, String> params, final ApmHelperCallback callback) {
        String url = ConfigUtil.getServerUrl(context) + path;
        Map<String, String> mapParams = NetHelper.getCommonParams(context);
        // Caller parameters overwrite common ones with the same name. sessionId is set after them,
        // so no caller entry can replace it.
        mapParams.putAll(params);
        mapParams.put("sessionId", ApmDataUtil.getSessionId(context));
        // The main URL and the spare URL are the same, so Request makes only one attempt.
        Request.getWithoutEncrypt(context, url, url, NetHelper.getHeaders(context), mapParams, new Callback() {
            @Override
            public void success(String code, String body) {
                LogUtil.d(TAG, "send: " + body);
                if (callback != null) {
                    callback.onReportResult(true);
                }
            }

            @Override
            public void fail(String msg) {
                LogUtil.e(TAG, "send: " + msg);
                if (callback != null) {
                    callback.onReportResult(false);
                }
            }
        });
    }
}
