package com.dalvevo.template.customize.third;

import android.app.Activity;

/**
 * 地区第三方平台绑定接入层
 */
public interface IThirdPlatform {

    /**
     * 绑定第三方平台
     */
    void bindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback);

    /**
     * 检测是否绑定第三方平台
     */
    void checkThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback);

    /**
     * 检测Mac是否已被绑定
     */
    void checkMacHasBound(Activity activity, EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback callback);
}
