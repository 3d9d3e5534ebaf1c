/*
 * Offers three asynchronous phone operations built on LoginModel: checking whether a user has an
 * authenticated phone, requesting a bind verification code, and binding a phone to a user id. Each
 * request passes a numeric tag, and any reply carrying a different tag is ignored. When the code
 * request returns eaa081, a BehaviorCaptchaDialog opens, and on success the request is repeated
 * with the dialog's token. Failures reach the caller as a message; PhoneBindCallback receives code
 * "0" for them.
 */
package com.dalvevo.common.feature.phone;

import android.app.Activity;
import android.widget.Toast;

import com.dalvevo.common.feature.bean.CommonBean;
import com.dalvevo.common.login.bean.VerifyCodeBean;
import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

import java.util.HashMap;

/**
 * Static helpers that query the phone state, request a phone verification code and bind a phone,
 * the phone twin of EmailHelper.
 */
public class PhoneHelper {

    private static final String TAG = "PhoneHelper";

    /**
     * Query whether the user has authenticated a phone.
     */
    public static void checkPhoneStateByUserId(final Activity activity, String userId, final PhoneStateCallback callback) {
        LogUtil.i(TAG, "checkPhoneStateByUserId: Called!");

        LoginModel.checkPhoneState(activity, 301, userId, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                LogUtil.d(TAG, "data: " + resultJson);
                // A reply with a tag other than 301 is dropped, and with no callback there is
                // nowhere to report, so nothing is parsed.
                if (301 != tag || callback == null) {
                    return;
                }
                // Only model code 1000 is parsed; any other code leaves bean null and ends in the
                // generic failure branch.
                PhoneStateBean bean = code == 1000 ? GsonUtil.fromJson(resultJson, PhoneStateBean.class) : null;
                if (bean == null || bean.data == null) {
                    callback.checkFail("Failed to check phone state!");
                } else if (!"e1000".equals(bean.code)) {
                    callback.checkFail(bean.message);
                } else {
                    callback.isAuthPhone(bean.data.authPhone);
                }
            }
        });
    }

    /**
     * Get verification code of bind phone
     *
     * @param token Token of behavior verification
     */
    public static void getVerifyCodeAuthPhone(final Activity activity, final String phone, String token, final PhoneBindCallback callback) {
        LogUtil.i(TAG, "getVerifyCodeAuthPhone: Called!");

        HashMap<String, String> params = new HashMap<>();
        params.put("sendNum", phone);
        // A null or empty token is left out, so the first request goes without one and only the
        // retry after behavior verification carries it.
        if (token != null && !token.isEmpty()) {
            params.put("token", token);
        }

        LoginModel.getVerifyCodeForBehavior(activity, 234, "authPhone", params, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                LogUtil.d(TAG, "data: " + resultJson);
                if (234 != tag) {
                    return;
                }
                // Here a missing callback shows a toast instead of returning silently as in the
                // other two methods.
                if (callback == null) {
                    Toast.makeText(activity, "Callback is null", Toast.LENGTH_SHORT).show();
                    return;
                }
                VerifyCodeBean bean = GsonUtil.fromJson(resultJson, VerifyCodeBean.class);
                if (bean == null) {
                    callback.onResult("0", "Failed to get verification code!");
                } else if ("eaa081".equals(bean.getCode()) && bean.getData() != null) {
                    showBehavior(activity, bean.getData().getTransferURL(), phone, callback);
                } else {
                    callback.onResult(bean.getCode(), bean.getMessage());
                }
            }
        });
    }

    private static void showBehavior(final Activity activity, String transferUrl, final String phone, final PhoneBindCallback callback) {
        new BehaviorCaptchaDialog(activity, "EFUN_PHONE_MESSAGE", transferUrl, phone, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String token) {
                // Repeats the code request with the verification token; if the server answers
                // eaa081 again, another dialog opens.
                getVerifyCodeAuthPhone(activity, phone, token, callback);
            }

            @Override
            public void onFailed() {
                // callback needs no null check here, because getVerifyCodeAuthPhone returns before
                // showBehavior when it is null.
                callback.onResult("0", "Failed to get verification code!");
            }
        }).show();
    }

    /**
     * Bind phone with user id.
     */
    public static void bindPhoneWithUid(final Activity activity, String uid, String token, String phone, String verifyCode, final PhoneBindCallback callback) {
        LogUtil.i(TAG, "bindPhoneWithUid: Called!");

        LoginModel.bindPhoneWithUid(activity, 108, uid, token, phone, verifyCode, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                LogUtil.d(TAG, "data: " + resultJson);
                if (108 != tag || callback == null) {
                    return;
                }
                // Only model code 1000 is parsed; the server's code, success or not, goes to the
                // callback as is, and "0" marks a transport or parse failure.
                CommonBean commonBean = code == 1000 ? GsonUtil.fromJson(resultJson, CommonBean.class) : null;
                if (commonBean != null) {
                    callback.onResult(commonBean.getCode(), commonBean.getMessage());
                } else {
                    callback.onResult("0", "Failed to bind phone!");
                }
            }
        });
    }

    /**
     * Private reply shape for the state query, filled by GsonUtil; authPhone stays false when the
     * reply omits it.
     */
    private static class PhoneStateBean {
        private String code;
        private String message;
        private Data data;

        private static class Data {
            private boolean authPhone;
        }
    }
}
