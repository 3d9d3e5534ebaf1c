package com.dalvevo.common.manage.bean;

/**
 * 配置回调 (主线程), info 不为 null
 */
public interface InfoCallback {

    void result(Info info);
}
