package com.dalvevo.util.okhttp;

/**
 * 网络请求回调: success 收到服务器回复 (code 为 HTTP 状态码, body 为原始内容), fail 为网络错误
 */
public interface Callback {

    void success(String code, String body);

    void fail(String msg);
}
