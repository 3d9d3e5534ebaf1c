/*
 * Forwards third-party binding and the bind-state check to JpEntrance, passing the activity and
 * callback unchanged; the Mac-bound check is answered at once as unsupported.
 */
package com.dalvevo.template.customize.third.impl;

import android.app.Activity;

import com.dalvevo.jp.JpEntrance;
import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.template.customize.third.IThirdPlatform;
import com.dalvevo.util.LogUtil;

/**
 * @Description jp绑定第三方平台
 */
public class JpThirdPlatform implements IThirdPlatform {
    private static final String TAG = JpThirdPlatform.class.getSimpleName();

    @Override
    public void bindThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {
        LogUtil.i(TAG, "bindThirdPlatform: Called!");
        // The callback goes on as is, with no null check at this level.
        JpEntrance.bindThirdPlatform(activity, callback);
    }

    @Override
    public void checkThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback) {
        LogUtil.i(TAG, "checkThirdPlatform: Called!");
        JpEntrance.checkHasBindThirdPlatform(activity, callback);
    }

    /**
     * Mac 帐号只在 ae 地区
     */
    @Override
    public void checkMacHasBound(Activity activity, EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback callback) {
        LogUtil.i(TAG, "checkMacHasBound: Called!");
        // Same text as DefaultThirdPlatform's NOT_SUPPORT, written out here rather than taken from
        // that constant, so the two must be kept equal by hand.
        if (callback != null) {
            callback.onFailed("not support in this region");
        }
    }
}
