/*
 * Answers every IThirdPlatform call at once with onFailed(NOT_SUPPORT), for regions without
 * third-party binding; nothing is sent anywhere, and no state is kept.
 */
package com.dalvevo.template.customize.third.impl;

import android.app.Activity;

import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.template.customize.third.IThirdPlatform;
import com.dalvevo.util.LogUtil;

/**
 * @Description 不支持第三方平台绑定的地区: 直接回调失败
 */
public class DefaultThirdPlatform implements IThirdPlatform {
    private static final String TAG = DefaultThirdPlatform.class.getSimpleName();
    /**
     * JpThirdPlatform.checkMacHasBound sends the same text, so callers see a single message for
     * unsupported work in either class.
     */
    private static final String NOT_SUPPORT = "not support in this region";

    @Override
    public void bindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {
        LogUtil.i(TAG, "bindThirdPlatform: Called!");
        // A null callback is allowed; the call then only logs.
        if (callback != null) {
            callback.onFailed(NOT_SUPPORT);
        }
    }

    @Override
    public void checkThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback) {
        LogUtil.i(TAG, "checkThirdPlatform: Called!");
        if (callback != null) {
            callback.onFailed(NOT_SUPPORT);
        }
    }

    @Override
    public void checkMacHasBound(Activity activity, EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback callback) {
        LogUtil.i(TAG, "checkMacHasBound: Called!");
        if (callback != null) {
            callback.onFailed(NOT_SUPPORT);
        }
    }
}
