package com.dalvevo.template.customize.phone;

/**
 * 手机相关结果回调
 * code: 0 查询失败, 1 已绑定, 2 未绑定, 4 成功, 5 失败
 */
public interface EsdkPhoneCallback {

    void onResult(int code, String msg);
}
