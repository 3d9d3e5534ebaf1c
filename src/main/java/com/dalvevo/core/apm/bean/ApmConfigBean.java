/*
 * Holds the list of per-table settings that fetchApmConfigs filters.
 */
package com.dalvevo.core.apm.bean;

import java.util.List;

/**
 * 配置 "apmsystem" 的内容: 各表的上报设置
 */
public class ApmConfigBean {

    private List<ApmSettingBean> tables;

    public List<ApmSettingBean> getTables() {
        return tables;
    }
}
