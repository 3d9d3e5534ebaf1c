package com.dalvevo.common.pf.contract;

/**
 * 红点回调
 */
public interface RedDotCallback {

    interface EfeRedDotCallback {
        /**
         * @param response 服务端返回的原始 json
         */
        void onSuccess(String response);

        void onError();
    }
}
