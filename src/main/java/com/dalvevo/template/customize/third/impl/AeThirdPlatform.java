/*
 * Handles third-party binding for AE regions by calling AeEntrance and converting its responses
 * for the template's callbacks. bindThirdPlatform and checkMacHasBound both ignore a null
 * callback, and report a null activity through onFailed before reaching the platform.
 * checkMacHasBound turns the platform's user-info response into an EsdkBindResultEntity with four
 * flags and three lists. Each list it passes is non-null.
 */
package com.dalvevo.template.customize.third.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvevo.ae.AeEntrance;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.contract.MacBindAccountCallback;
import com.dalvevo.common.login.contract.MacHasBoundAccountCallback;
import com.dalvevo.template.customize.contract.EsdkAccountExpandsEntity;
import com.dalvevo.template.customize.contract.EsdkBindResultEntity;
import com.dalvevo.template.customize.third.EsdkThirdPlatformCallback;
import com.dalvevo.template.customize.third.IThirdPlatform;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description ae绑定第三方平台
 */
public class AeThirdPlatform implements IThirdPlatform {
    private static final String TAG = AeThirdPlatform.class.getSimpleName();

    @Override
    public void bindThirdPlatform(Activity activity, final EsdkThirdPlatformCallback.EsdkBindThirdPlatformCallback callback) {
        LogUtil.i(TAG, "bindThirdPlatform: Called!");
        // The callback is checked first so the null-activity failure below has somewhere to be
        // reported.
        if (callback == null) {
            LogUtil.w(TAG, "bindThirdPlatform: callback is null");
            return;
        }

        if (activity == null) {
            LogUtil.w(TAG, "bindThirdPlatform: activity is null");
            callback.onFailed("activity is null");
            return;
        }

        AeEntrance.bindAccount(activity, new MacBindAccountCallback() {
            @Override
            public void onSuccess() {
                // The AE bind callback returns no platform or account details, so both success
                // arguments are empty strings.
                callback.onSuccess("", "");
            }

            @Override
            public void onFail() {
                callback.onFailed("onFail");
            }
        });
    }

    @Override
    public void checkThirdPlatform(Activity activity, EsdkThirdPlatformCallback.EsdkCheckHasBindThirdPlatformCallback callback) {
    }

    @Override
    public void checkMacHasBound(Activity activity, final EsdkThirdPlatformCallback.EsdkCheckMacHasBoundCallback callback) {
        LogUtil.i(TAG, "checkMacHasBound: Called!");
        if (callback == null) {
            LogUtil.w(TAG, "checkMacHasBound: callback is null");
            return;
        }

        if (activity == null) {
            LogUtil.w(TAG, "checkMacHasBound: activity is null");
            callback.onFailed("activity is null");
            return;
        }

        AeEntrance.checkMacBind(activity, new MacHasBoundAccountCallback() {
            @Override
            public void onSuccess(BaseUserInfoResponse baseUserInfoResponse) {
                // A missing response or missing data still counts as success. It is reported as
                // all four flags false with empty lists, so callers never receive null lists.
                if (baseUserInfoResponse == null || baseUserInfoResponse.getData() == null) {
                    EsdkBindResultEntity resultEntity = new EsdkBindResultEntity(false, false, false, false, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<EsdkAccountExpandsEntity>());
                    callback.onSuccess(resultEntity);
                } else {
                    boolean isBindEfun = baseUserInfoResponse.getData().isBindEfun();
                    // Phone and mail count as bound only when the stored string is non-empty; null
                    // and "" both read as unbound.
                    boolean isBindPhone = !TextUtils.isEmpty(baseUserInfoResponse.getData().getTelephone());
                    boolean isBindPlatform = false;
                    boolean isBindMail = !TextUtils.isEmpty(baseUserInfoResponse.getData().getEmail());
                    List<String> thirdPlatforms = baseUserInfoResponse.getData().getUserThirdPlatforms();
                    // With one entry, the result depends on the main platform: if it is "mac" the
                    // flag stays false, otherwise it becomes true. With two or more entries the
                    // flag is always true. For example, a list of one entry with main platform
                    // "mac" gives false, and a list of two entries gives true.
                    if (thirdPlatforms != null && thirdPlatforms.size() > 0) {
                        String mainPlatform = baseUserInfoResponse.getData().getThirdPlatform();

                        if (thirdPlatforms.size() == 1 && !mainPlatform.equals("mac")) {
                            isBindPlatform = true;
                        } else if (thirdPlatforms.size() > 1) {
                            isBindPlatform = true;
                        }
                    } else {
                        // A null or empty list is replaced with a fresh list so the entity never
                        // holds null.
                        thirdPlatforms = new ArrayList<>();
                    }

                    // A null binding-info list is replaced with an empty one, for the same reason.
                    List<String> bindingInfos = baseUserInfoResponse.getData().getBindingInfo();
                    if (bindingInfos == null) {
                        bindingInfos = new ArrayList<>();
                    }

                    List<BaseUserInfoResponse.BaseUserInfoBean.AccountExpandsBean> accountExpands = baseUserInfoResponse.getData().getAccountExpands();
                    List<EsdkAccountExpandsEntity> accountExpandsEntityList = new ArrayList<>();
                    // Entries with an empty platform are skipped, while the account name is kept
                    // even if it is empty. For example, three entries, one with a blank platform,
                    // produce two entities.
                    if (accountExpands != null && accountExpands.size() > 0) {
                        for (int i = 0; i < accountExpands.size(); i++) {
                            String platform = accountExpands.get(i).getPlatform();
                            String account = accountExpands.get(i).getName();
                            if (!TextUtils.isEmpty(platform)) {
                                accountExpandsEntityList.add(new EsdkAccountExpandsEntity(platform, account));
                            }
                        }
                    }
                    EsdkBindResultEntity resultEntity = new EsdkBindResultEntity(isBindEfun, isBindPhone, isBindPlatform, isBindMail, thirdPlatforms, bindingInfos, accountExpandsEntityList);
                    callback.onSuccess(resultEntity);
                }
            }

            @Override
            public void onFailed(String msg) {
                // The platform's failure message is forwarded unchanged.
                callback.onFailed(msg);
            }
        });
    }
}
