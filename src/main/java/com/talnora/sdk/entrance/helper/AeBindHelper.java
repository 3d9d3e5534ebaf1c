/*
 * Connects two binding operations, the device binding check and the third-party bind, to the ESDK
 * customize interface and translates their results for the game's callbacks. Each method logs,
 * starts the ESDK call with an anonymous listener, and on completion reports to the
 * EfunBindResultCallback as an EfunBindResultEntity, or to the EfunBindCallback as an integer and
 * a string only when the result callback is null. Success is code 1 in the entity and 4 for the
 * integer callback; failure is 2 and 5 respectively, and the private onBindCallback builds the
 * failure entity. When both callbacks are null, the result is dropped.
 */
package com.talnora.sdk.entrance.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunBindResultCallback;
import com.talnora.sdk.entrance.entity.EfunAccountExpandsEntity;
import com.talnora.sdk.entrance.entity.EfunBindResultEntity;
import com.dalvevo.entrance.ESDK;
import com.dalvevo.template.customize.contract.EsdkAccountExpandsEntity;
import com.dalvevo.template.customize.contract.EsdkBindResultEntity;
import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AeBindHelper {
    private static final String TAG = "AeBindHelper";

    /**
     * 检查设备是否绑定了账号
     * @param activity activity
     * @param callback callback
     */
    public static void checkMacHasBound(Activity activity, EfunBindCallback callback, EfunBindResultCallback resultCallback) {
        LogUtil.i(TAG, "checkMacHasBound is called!");
        ESDK.customize().checkMacHasBound(activity, new EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback() {
            @Override
            public void onSuccess(EsdkBindResultEntity bindResultEntity) {
                // The entity callback wins when both are supplied, so the integer callback is
                // never invoked in that case.
                if (resultCallback != null) {
                    // Copies each ESDK account extension into the SDK's own type, keeping only
                    // platform and name.
                    List<EfunAccountExpandsEntity> expands = new ArrayList<>();
                    for (EsdkAccountExpandsEntity esdkAccountExpandsEntity : bindResultEntity.getAccountExpands()) {
                        String platform = esdkAccountExpandsEntity.getPlatform();
                        String name = esdkAccountExpandsEntity.getName();
                        expands.add(new EfunAccountExpandsEntity(platform, name));
                    }

                    // Code 1 marks success; the message is empty and the platform and binding-info
                    // lists are passed on exactly as the ESDK returned them.
                    EfunBindResultEntity entity = new EfunBindResultEntity(1,
                            "",
                            bindResultEntity.isBindAccount(),
                            bindResultEntity.isBindPhone(),
                            bindResultEntity.isBindThirdPlatform(),
                            bindResultEntity.isBindEmail(),
                            bindResultEntity.getThirdPlatform(),
                            bindResultEntity.getBindingInfo(),
                            expands);
                    resultCallback.onBindResult(entity);

                } else if (callback != null) {
                    List<String> bindingInfo = bindResultEntity.getBindingInfo();
                    // Flattens the bound values for the integer callback; for example, ["a", "b"]
                    // becomes "a,b", while a null or empty list leaves an empty string.
                    String bindingInfoStr = "";
                    if (bindingInfo != null && bindingInfo.size() > 0) {
                        bindingInfoStr = TextUtils.join(",", bindingInfo);
                    }
                    // Code 4 tells the integer callback the check succeeded, with the joined
                    // binding info as the message.
                    callback.onBindResult(4, bindingInfoStr);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (resultCallback != null) {
                    AeBindHelper.onBindCallback(msg, resultCallback);
                } else if (callback != null) {
                    // Code 5 reports failure and forwards the ESDK message unchanged.
                    callback.onBindResult(5, msg);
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
                    // Success reports code 1 but with every flag false and every list empty; the
                    // data and platform strings from the ESDK are not passed on.
                    EfunBindResultEntity entity = new EfunBindResultEntity(1, "", false, false, false, false, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<EfunAccountExpandsEntity>());
                    resultCallback.onBindResult(entity);
                } else if (callback != null) {
                    callback.onBindResult(4, "");
                }
            }

            @Override
            public void onFailed(String msg) {
                if (resultCallback != null) {
                    AeBindHelper.onBindCallback(msg, resultCallback);
                } else if (callback != null) {
                    callback.onBindResult(5, msg);
                }
            }
        });
    }

    /**
     * Failure entity: code 2, the ESDK message, all flags false and fresh empty lists.
     */
    private static void onBindCallback(String msg, EfunBindResultCallback resultCallback) {
        EfunBindResultEntity entity = new EfunBindResultEntity(2, msg, false, false, false, false, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<EfunAccountExpandsEntity>());
        resultCallback.onBindResult(entity);
    }

}
