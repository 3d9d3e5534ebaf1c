/*
 * Collects an APM event's table name, event name and free-form tags, then turns them into an
 * ApmLogBean that also carries shared context tags.
 */
package com.dalvevo.common.apm;

import android.content.Context;

import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.core.apm.util.ApmDataUtil;
import com.dalvevo.util.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏/SDK 上报的一条 APM 事件
 */
public class ApmBean {

    private final String tableName;
    private final String event;
    private final Map<String, Object> tags = new HashMap<>();

    public ApmBean(String tableName, String event) {
        this.tableName = tableName;
        this.event = event;
    }

    public ApmBean addTag(String key, Object value) {
        tags.put(key, value);
        return this;
    }

    public ApmLogBean toApmLogBean(Context context) {
        ApmLogBean logBean = new ApmLogBean(tableName);
        logBean.getTags().putAll(tags);
        // The fixed keys are written after the caller's tags, so a tag named event, sessionId,
        // networkType, gameCode or time set through addTag is overwritten.
        logBean.getTags().put("event", event);
        logBean.getTags().put("sessionId", ApmDataUtil.getSessionId(context));
        logBean.getTags().put("networkType", ApmDataUtil.getNetworkType(context));
        logBean.getTags().put("gameCode", ConfigUtil.getGameCode(context));
        logBean.getTags().put("time", System.currentTimeMillis());
        return logBean;
    }
}
