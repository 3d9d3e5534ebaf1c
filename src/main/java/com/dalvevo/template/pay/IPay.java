/*
 * Contract for region-specific payment. init receives an activity, while pay and subscription each
 * take a PayEntity and report through PayCallBack.
 */
package com.dalvevo.template.pay;

import android.app.Activity;

import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;

/**
 * @Description 支付模板
 */
public interface IPay {
    void init(Activity activity);
    void pay(Activity activity, PayEntity payEntity, PayCallBack callback);
    /**
     * 订阅消费
     */
    void subscription(Activity activity, PayEntity payEntity, PayCallBack callBack);
}
