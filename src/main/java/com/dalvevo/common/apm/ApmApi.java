/*
 * Static facade over ApmHelper and ApmConfigModel. init reuses an already loaded config map, or
 * requests the "apmsystem" config through AppInfo and passes the parsed bean, or null, to
 * ApmHelper.fetchApmConfigs. The query methods read the same map and return false until it is
 * loaded. The remaining methods delegate heartbeat, session, event reporting and teardown to
 * ApmHelper, or launch NetCheckActivity.
 */
package com.dalvevo.common.apm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevo.common.apm.netcheck.ui.NetCheckActivity;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Info;
import com.dalvevo.common.manage.bean.InfoCallback;
import com.dalvevo.common.track.AdjustTrack;
import com.dalvevo.core.apm.ApmHelper;
import com.dalvevo.core.apm.ApmServerApi;
import com.dalvevo.core.apm.bean.ApmConfigBean;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.core.apm.bean.ApmSettingBean;
import com.dalvevo.core.apm.model.ApmConfigModel;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

import java.util.Map;

public class ApmApi {

    /**
     * Only static members, so instances are never created.
     */
    private ApmApi() {
    }

    /**
     * ApmHelper.init is called once init(context, null) returns. With a null callback, the outcome
     * of the config load is never reported to the caller.
     */
    public static void init(Context context) {
        init(context, null);
        ApmHelper.getInstance().init(context);
    }

    public static void init(final Context context, final ApmCallback callback) {
        LogUtil.i("ApmApi", "apm init");
        Map<String, ApmSettingBean> configsDic = ApmConfigModel.getInstance(context).getConfigsDic();
        // A non-null map means configs are already loaded, so the fetch is skipped and success is
        // reported at once.
        if (configsDic != null) {
            if (callback != null) {
                callback.onInitSuccess();
            }
            return;
        }

        AppInfo.getConfig(context, "apmsystem", new InfoCallback() {
            @Override
            public void result(Info info) {
                String code = info.getCode();
                ApmHelper.ApmHelperCallback helperCallback = new ApmHelper.ApmHelperCallback() {
                    // Success or failure depends only on whether the fetched map is null, not on
                    // the info code.
                    @Override
                    public void onConfigResult(Map<String, ApmSettingBean> configs) {
                        if (callback != null) {
                            if (configs != null) {
                                callback.onInitSuccess();
                            } else {
                                callback.onInitFail();
                            }
                        }
                    }

                    // Report results are ignored here because this callback is used only for the
                    // config fetch.
                    @Override
                    public void onReportResult(boolean result) {
                    }
                };

                // Only the "e1000" code leads to parsing the bean. Any other code, or an exception
                // while parsing, still fetches configs but passes a null bean.
                if ("e1000".equals(code)) {
                    try {
                        ApmConfigBean apmConfigBean = info.getData("apmsystem", ApmConfigBean.class);
                        ApmHelper.getInstance().fetchApmConfigs(context, apmConfigBean, helperCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApmHelper.getInstance().fetchApmConfigs(context, null, helperCallback);
                    }
                } else {
                    ApmHelper.getInstance().fetchApmConfigs(context, null, helperCallback);
                }

            }
        });
    }

    /**
     * The heartbeat is always sent first, and the session id is refreshed afterwards only when the
     * flag is true.
     */
    public static void reportApmHeartbeat(Context context, boolean isUpdateSessionId) {
        ApmHelper.getInstance().reportApmHeartbeat(context);
        if (isUpdateSessionId) {
            updateSessionId(context);
        }
    }

    public static void updateSessionId(Context context) {
        ApmHelper.getInstance().updateSessionId(context);
    }

    /**
     * Static, so the ping goes out at most once per loaded class, i.e. once per process. Later
     * calls do nothing.
     */
    private static boolean isOpenToFirstPay = true;
    public static void pingForFirstPay(Context context) {
        if (isOpenToFirstPay) {
            isOpenToFirstPay = false;
            ApmServerApi.pingForFirstPay(context);
        }

    }

    public static void onDestroy(Context context) {
        ApmHelper.getInstance().onDestroy(context);
    }

    /**
     * A null apmData is ignored. Otherwise the event is logged as an Event type with no callback,
     * then mirrored to Adjust outside the CN region. For example, region "JP" sends an Adjust
     * event named by the "event" tag with an empty bundle, while "CN" or an empty region sends
     * nothing.
     */
    public static void reportApmData(Context context, ApmBean apmData) {
        if (apmData != null) {
            ApmLogBean apmLogBean = apmData.toApmLogBean(context);
            ApmHelper.getInstance().reportApmData(context, apmLogBean, ApmHelper.ApmLogType.Event, null);

            // 区域信息
            String region = ConfigUtil.getRegion(context);
            if (!region.isEmpty() && !region.equals("CN")) {
                Bundle bundle = new Bundle();
                AdjustTrack.event(context, (String) apmLogBean.getTags().get("event"), bundle);
            }
        }
    }

    /**
     * Returns true only when configs are loaded and contain tableName, so any call before init
     * completes returns false.
     */
    public static boolean isContainTable(Context context, String tableName) {
        Map<String, ApmSettingBean> configsDic = ApmConfigModel.getInstance(context).getConfigsDic();
        if (configsDic == null) {
            return false;
        }
        if (configsDic.containsKey(tableName)) {
            return true;
        }
        return false;
    }

    /**
     * Enabled only when the loaded configs contain the "t_perform_manual" table.
     */
    public static boolean isOpenNetCheck(Context context) {
        Map<String, ApmSettingBean> configsDic = ApmConfigModel.getInstance(context).getConfigsDic();
        if (configsDic == null) {
            return false;
        }
        return configsDic.containsKey("t_perform_manual");
    }

    /**
     * Enabled only when the loaded configs contain the "t_log_crash" table.
     */
    public static boolean isOpenCrash(Context context) {
        Map<String, ApmSettingBean> configsDic = ApmConfigModel.getInstance(context).getConfigsDic();
        if (configsDic == null) {
            return false;
        }
        return configsDic.containsKey("t_log_crash");
    }

    /**
     * Starts the check screen with isCnRegion and isAuto passed as extras. isAuto travels under
     * the key "autoStart".
     */
    public static void openNetCheck(Context context, boolean isAuto, boolean isCnRegion) {
        Intent intent = new Intent(context, NetCheckActivity.class);
        intent.putExtra("isCnRegion", isCnRegion);
        intent.putExtra("autoStart", isAuto);
        context.startActivity(intent);
    }
}
