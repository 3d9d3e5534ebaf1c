package com.dalvevo.core.model;

/**
 * Model 层回调: code 1000 成功, 1100 context 为空, 1101 无域名, 1103 请求失败
 */
public interface ModelCallback {

    void onModelResult(int tag, int code, String json);
}
