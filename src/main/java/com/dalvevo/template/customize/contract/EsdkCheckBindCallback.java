/*
 * Receives either the bind-state entity or a failure message, such as "userId is null".
 */
package com.dalvevo.template.customize.contract;

/**
 * 绑定状态检测回调
 */
public interface EsdkCheckBindCallback {

    void onSuccess(EsdkBindResultEntity entity);

    void onFailed(String msg);
}
