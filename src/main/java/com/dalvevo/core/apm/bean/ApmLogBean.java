/*
 * One log entry. Its table name decides whether it is reported at all, and its mutable tag map is
 * sent as JSON.
 */
package com.dalvevo.core.apm.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条 APM 日志: 所属表及其标签
 */
public class ApmLogBean {

    private final String tableName;
    private final Map<String, Object> tags = new HashMap<>();

    public ApmLogBean(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public Map<String, Object> getTags() {
        return tags;
    }
}
