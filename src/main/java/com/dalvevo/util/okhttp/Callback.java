package com.dalvevo.util.okhttp;

/**
 * 网络请求回调 (主线程): success 为 HTTP 2xx 的状态码与原始回复, fail 为网络或 HTTP 错误
 */
public interface Callback {

    void success(String code, String body);

    void fail(String msg);
}
