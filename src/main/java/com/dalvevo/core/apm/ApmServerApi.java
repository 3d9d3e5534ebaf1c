/*
 * Sends a request with no parameters of its own to the apm/firstPay path through the shared APM
 * send, with no result callback.
 */
package com.dalvevo.core.apm;

import android.content.Context;

import java.util.HashMap;

/**
 * APM 服务端的单独接口
 */
public class ApmServerApi {

    /**
     * 首次支付前的连通探测
     */
    public static void pingForFirstPay(Context context) {
        ApmHelper.send(context, "apm/firstPay", new HashMap<String, String>(), null);
    }
}
