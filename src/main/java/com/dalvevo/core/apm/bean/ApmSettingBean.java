/*
 * Settings for one table. Only enabled entries are kept, keyed by table name.
 */
package com.dalvevo.core.apm.bean;

/**
 * 单张 APM 表的上报设置
 */
public class ApmSettingBean {

    private String tableName;
    private boolean enable;

    public String getTableName() {
        return tableName;
    }

    public boolean isEnable() {
        return enable;
    }
}
