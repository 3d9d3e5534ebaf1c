package com.dalvevo.common.feature.phone;

/**
 * code 为服务器返回的 code, 请求或行为验证失败时为 "0"
 */
public interface PhoneBindCallback {

    void onResult(String code, String msg);
}
