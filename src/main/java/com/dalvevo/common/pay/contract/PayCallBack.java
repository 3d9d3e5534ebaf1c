package com.dalvevo.common.pay.contract;

/**
 * 支付结果
 */
public interface PayCallBack {

    void onSuccess();

    /**
     * @param message 失败或取消的原因
     */
    void onFail(String message);
}
