package com.dalvevo.template.customize.contract;

/**
 * 红点回调, count 为红点数量 (未登录或失败时为 0)
 */
public interface EsdkRedPointCallback {

    void onResult(int count);
}
