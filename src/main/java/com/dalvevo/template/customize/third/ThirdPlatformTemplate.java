/*
 * Picks a region-specific IThirdPlatform for each request and forwards the bind, bind-check and
 * mac-bound-check calls to it. create reads the configured region. JP or QJP selects the JP
 * implementation, any region in EsdkRegion.AE selects the AE one, and anything else gets the
 * default. A fresh implementation is built on every call and nothing is cached between calls.
 */
package com.dalvevo.template.customize.third;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.ae.AeEntrance;
import com.dalvevo.jp.JpEntrance;
import com.dalvevo.template.customize.third.impl.AeThirdPlatform;
import com.dalvevo.template.customize.third.impl.DefaultThirdPlatform;
import com.dalvevo.template.customize.third.impl.JpThirdPlatform;
import com.dalvevo.template.feature.contract.EsdkRegion;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * @Description 第三方绑定
 */
public class ThirdPlatformTemplate {

    private static final String TAG = ThirdPlatformTemplate.class.getSimpleName();

    /**
     * Calling JpEntrance.version() or AeEntrance.version() loads that module's classes. If a class
     * is absent at runtime, the resulting NoClassDefFoundError is caught and the default
     * implementation is returned. Any other exception, such as one raised while reading the
     * region, also falls back to the default.
     */
    private static IThirdPlatform create(Context context) {
        LogUtil.i(TAG, "create: Called!");

        try {
            String region = ConfigUtil.getRegion(context);
            // For example, "QJP" gives JpThirdPlatform, "VN" gives AeThirdPlatform, and "TW" or a
            // null region gives DefaultThirdPlatform.
            if ("JP".equals(region) || "QJP".equals(region)) {
                LogUtil.d(TAG, "jp version: " + JpEntrance.version());
                return new JpThirdPlatform();
            } else if (EsdkRegion.AE.contains(region)) {
                LogUtil.d(TAG, "ae version: " + AeEntrance.version());
                return new AeThirdPlatform();
            } else {
                return new DefaultThirdPlatform();
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "create: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "create: Exception", e);
        }
        return new DefaultThirdPlatform();
    }

    public static void bindThirdPlatform(final Activity activity, EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {

        LogUtil.i(TAG, "bindThirdPlatform: Called!");

        // A null activity returns before create, so the callback is never invoked and the caller
        // gets no answer at all.
        if (activity == null) {
            return;
        }

        IThirdPlatform thirdPlatform = create(activity);

        thirdPlatform.bindThirdPlatform(activity, callback);
    }

    public static void checkHasBindThirdPlatform(final Activity activity, EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback) {

        LogUtil.i(TAG, "checkHasBindThirdPlatform: Called!");

        if (activity == null) {
            return;
        }

        IThirdPlatform thirdPlatform = create(activity);

        thirdPlatform.checkThirdPlatform(activity, callback);
    }

    public static void checkMacHasBound(final Activity activity, EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback callback) {

        LogUtil.i(TAG, "checkMacHasBound: Called!");

        if (activity == null) {
            return;
        }

        IThirdPlatform thirdPlatform = create(activity);

        thirdPlatform.checkMacHasBound(activity, callback);
    }
}
