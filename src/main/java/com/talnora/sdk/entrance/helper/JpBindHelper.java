/*
 * Connects the third-party binding check and the third-party bind to the ESDK customize interface.
 * The EfunBindResultCallback takes priority and receives an EfunBindResultEntity; the
 * EfunBindCallback is used only when the result callback is null. For the integer callback, code 1
 * means bound or bind succeeded and code 2 means not bound or failed, always with an empty
 * message.
 */
package com.talnora.sdk.entrance.helper;

import android.app.Activity;

import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunBindResultCallback;
import com.talnora.sdk.entrance.entity.EfunAccountExpandsEntity;
import com.talnora.sdk.entrance.entity.EfunBindResultEntity;
import com.dalvevo.entrance.ESDK;
import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;

public class JpBindHelper {
    private static final String TAG = "JpBindHelper";

    /**
     * 检测是否绑定第三方登录
     * @param activity activity
     * @param callback callback
     */
    public static void checkHasBindThirdPlatform(Activity activity, EfunBindCallback callback, EfunBindResultCallback resultCallback) {
        LogUtil.i(TAG, "checkHasBindThirdPlatform is called!");
        ESDK.customize().checkHasBindThirdPlatform(activity, new EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback() {
            @Override
            public void onSuccess(boolean hasBind) {
                // The entity's code is 1 even when hasBind is false, because the check itself
                // succeeded; only the third-party flag carries the answer.
                if (resultCallback != null) {
                    EfunBindResultEntity entity = new EfunBindResultEntity(1, "", false, false, hasBind, false, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<EfunAccountExpandsEntity>());
                    resultCallback.onBindResult(entity);
                } else if (callback != null) {
                    // The integer callback gets the answer in the code itself: 1 for bound, 2 for
                    // not bound.
                    if (hasBind) {
                        callback.onBindResult(1, "");
                    } else {
                        callback.onBindResult(2, "");
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (resultCallback != null) {
                    JpBindHelper.onBindCallback(msg, resultCallback);
                } else if (callback != null) {
                    // A failed check gives the integer callback the same code 2 as not bound, and
                    // the ESDK message is dropped.
                    callback.onBindResult(2, "");
                }
            }
        });
    }

    /**
     * 绑定第三方登录
     * @param activity activity
     * @param callback callback
     */
    public static void bindThirdPlatform(Activity activity, EfunBindCallback callback, EfunBindResultCallback resultCallback) {
        LogUtil.i(TAG, "bindThirdPlatform is called!");
        ESDK.customize().bindThirdPlatform(activity, new EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback() {
            @Override
            public void onSuccess(String data, String platform) {
                if (resultCallback != null) {
                    // A successful bind sets the third-party flag to true, while all other flags
                    // stay false and the lists stay empty.
                    EfunBindResultEntity entity = new EfunBindResultEntity(1, "", false, false, true, false, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<EfunAccountExpandsEntity>());
                    resultCallback.onBindResult(entity);
                } else if (callback != null) {
                    callback.onBindResult(1, "");
                }
            }

            @Override
            public void onFailed(String msg) {
                if (resultCallback != null) {
                    JpBindHelper.onBindCallback(msg, resultCallback);
                } else if (callback != null) {
                    // As with the check, a failed bind is reported as 2 with an empty message, so
                    // the integer callback cannot see why it failed.
                    callback.onBindResult(2, "");
                }
            }
        });
    }

    /**
     * Failure entity: code 2, the ESDK message, and every flag false.
     */
    private static void onBindCallback(String msg, EfunBindResultCallback resultCallback) {
        EfunBindResultEntity entity = new EfunBindResultEntity(2, msg, false, false, false, false, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<EfunAccountExpandsEntity>());
        resultCallback.onBindResult(entity);
    }

}
