/*
 * Requests an email verification code and binds an email to a user id, reporting each outcome
 * through EmailBindCallback as a code and message pair. A code request goes to LoginModel. When
 * the reply's code is "eaa081" and it carries data, a captcha dialog is shown instead, and the
 * token from its success reruns the same request with that token added. Failures found locally are
 * reported with code "0" and a fixed message, while server replies pass their own code and message
 * through. All methods are static and keep no state between calls.
 */
package com.dalvevo.common.feature.email;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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

public class EmailHelper {

    private static final String TAG = "EmailHelper";

    /**
     * Get verification code of bind email
     *
     * @param context context
     * @param loginType Login type
     * @param email Email address
     * @param token Token of behavior verification
     * @param callback Result callback
     */
    public static void getVerifyCodeAuthEmail(
            final Context context,
            final String loginType,
            final String email,
            String token,
            final EmailBindCallback callback) {
        // The token is optional. The first call passes none, and the captcha success path calls
        // again with one, which adds a "token" entry to the request parameters.
        LogUtil.i(TAG, "getVerifyCodeAuthEmail: Called!");

        HashMap<String, String> params = new HashMap<>();
        params.put("sendNum", email);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        LoginModel.getVerifyCodeForBehavior(
                context,
                233,
                "authEmail",
                params,
                new ModelCallback() {
                    @Override
                    public void onModelResult(int tag, int code, String resultJson) {
                        LogUtil.d(TAG, "tag: " + tag);
                        LogUtil.d(TAG, "code: " + code);
                        LogUtil.d(TAG, "data: " + resultJson);

                        // The tag 233 given to the request is checked on return, so a reply with
                        // any other tag is dropped and the callback never hears about it.
                        if (233 == tag) {
                            VerifyCodeBean bean = GsonUtil.fromJson(resultJson, VerifyCodeBean.class);
                            // With no callback there is nowhere to report, so a short toast is
                            // shown and the reply is discarded.
                            if (callback == null) {
                                Toast.makeText(context, "Callback is null",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // A reply body that cannot be parsed gives a null bean, which is
                            // reported as code "0".
                            if (bean == null) {
                                callback.onResult("0", "Failed to get verification code!");
                                return;
                            }

                            if ("eaa081".equals(bean.getCode())
                                    && bean.getData() != null) {
                                // Show behavior captcha dialog.
                                showBehavior(context, loginType, bean.getData().getTransferURL(),
                                        email, callback);
                            } else {
                                // Any other server code, success included, is passed to the caller
                                // unchanged.
                                callback.onResult(bean.getCode(), bean.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Show behavior.
     *
     * @param context context
     * @param loginType Login type
     * @param transferUrl Transfer URL
     * @param email Email address
     * @param callback Result callback
     */
    private static void showBehavior(final Context context, final String loginType,
            String transferUrl, final String email, final EmailBindCallback callback) {
        // The callback is used here without a null check because showBehavior is only reached
        // after getVerifyCodeAuthEmail has checked it.
        BehaviorDialogCallback behaviorDialogCallback = new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String token) {
                getVerifyCodeAuthEmail(context, loginType, email, token, callback);
            }

            @Override
            public void onFailed() {
                callback.onResult("0", "Failed to get verification code!");
            }
        };

        // The context is cast, so it must be an Activity. The dialog gets the transfer URL from
        // the reply and the email and login type from the request.
        new BehaviorCaptchaDialog((Activity) context,
                "EFUN_EMAIL_MESSAGE", transferUrl, email, loginType,
                behaviorDialogCallback).show();
    }

    /**
     * Bind email with user id.
     *
     * @param context context
     * @param uid user id
     * @param token login token
     * @param email email
     * @param verifyCode verification code
     * @param callback Result callback
     */
    public static void bindEmailWithUid(final Context context, String uid, String token,
            String email, String verifyCode, final EmailBindCallback callback) {
        LogUtil.i(TAG, "bindEmailWithUid: Called!");

        LoginModel.bindEmailWithUid(context,
                107, uid, token, email, verifyCode,
                new ModelCallback() {
                    @Override
                    public void onModelResult(int tag, int code, String resultJson) {
                        LogUtil.d(TAG, "tag: " + tag);
                        LogUtil.d(TAG, "code: " + code);
                        LogUtil.d(TAG, "data: " + resultJson);

                        // Only transport code 1000 leads to parsing, and any other code logs the
                        // body and reports "0". Inside that branch, a tag other than 107 produces
                        // no callback at all.
                        if (code == 1000) {
                            if (107 == tag) {
                                CommonBean commonBean = GsonUtil.fromJson(resultJson, CommonBean.class);
                                // A parsed bean's code and message go straight to the caller,
                                // while a null bean falls through to the generic failure. A null
                                // callback is tolerated on every path.
                                if (commonBean != null && callback != null) {
                                    callback.onResult(
                                            commonBean.getCode(), commonBean.getMessage());
                                    return;
                                }
                                if (callback != null) {
                                    callback.onResult("0", "Failed to bind email!");
                                }
                            }
                        } else {
                            LogUtil.e(TAG, resultJson);
                            if (callback != null) {
                                callback.onResult("0", "Failed to bind email!");
                            }
                        }
                    }
                });
    }

}
