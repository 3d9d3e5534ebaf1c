/*
 * Holds the process-wide map of enabled APM tables, which is null until fetchApmConfigs stores
 * one.
 */
package com.dalvevo.core.apm.model;

import android.content.Context;

import com.dalvevo.core.apm.bean.ApmSettingBean;

import java.util.Map;

/**
 * 已获取的 APM 配置 (进程内), 未获取前为 null
 */
public class ApmConfigModel {

    private static ApmConfigModel sInstance;
    /**
     * Volatile, so a map stored on one thread is seen by reads on other threads. The map is
     * replaced as a whole and never edited here.
     */
    private volatile Map<String, ApmSettingBean> mConfigsDic;

    private ApmConfigModel() {
    }

    /**
     * Creates the single instance lazily under the class lock; the context is not used.
     */
    public static synchronized ApmConfigModel getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApmConfigModel();
        }
        return sInstance;
    }

    public Map<String, ApmSettingBean> getConfigsDic() {
        return mConfigsDic;
    }

    public void setConfigsDic(Map<String, ApmSettingBean> configsDic) {
        mConfigsDic = configsDic;
    }
}
