package com.dalvevo.common.pay.contract;

/**
 * 支付选择页的结果
 */
public interface PurchaseNextCallback {

    /**
     * 选择了原生渠道 (如 Google Play), 由 SDK 继续支付
     *
     * @param channel 渠道 (mainTitle)
     */
    void onNext(String channel);

    /**
     * 网页支付成功
     */
    void onSuccess();

    /**
     * 支付失败或取消
     */
    void onFail();
}
