/*
 * Reports whether APM initialization succeeded or failed, with no further detail.
 */
package com.dalvevo.common.apm;

/**
 * APM 初始化结果
 */
public interface ApmCallback {

    void onInitSuccess();

    void onInitFail();
}
