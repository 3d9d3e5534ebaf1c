/*
 * Groups the result callbacks of IThirdPlatform; each one pairs a success answer with onFailed
 * carrying a message.
 */
package com.dalvevo.template.customize.third;

import com.dalvevo.template.customize.contract.EsdkBindResultEntity;

/**
 * 第三方平台相关回调
 */
public interface EsdkThirdPlatformCallback {

    interface EsdkBindThirdPlatformCallback {
        void onSuccess(String data, String platform);

        void onFailed(String msg);
    }

    interface EsdkCheckHasBindThirdPlatformCallback {
        void onSuccess(boolean hasBind);

        void onFailed(String msg);
    }

    /**
     * Success reuses the bind-state entity from the check module.
     */
    interface EsdkCheckMacHasBoundCallback {
        void onSuccess(EsdkBindResultEntity entity);

        void onFailed(String msg);
    }
}
