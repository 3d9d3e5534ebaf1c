/*
 * Connects four phone-binding operations to the ESDK customize interface, checking the binding,
 * binding, sending a verification code and binding with that code, then maps the ESDK integer
 * result for the caller. When an EfunBindResultCallback is given, it receives an
 * EfunBindResultEntity with code 1 for success or 2 for failure; otherwise the EfunBindCallback
 * gets the raw ESDK code and message unchanged. The check and bind calls treat ESDK codes 0 and 5
 * as failure and any other code as success, while the two verification-code calls treat only code
 * 4 as success. The public onBindCallback lets other code report a plain failure through the same
 * pair of callbacks.
 */
package com.talnora.sdk.entrance.helper;

import android.app.Activity;

import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunBindResultCallback;
import com.talnora.sdk.entrance.entity.EfunAccountExpandsEntity;
import com.talnora.sdk.entrance.entity.EfunBindResultEntity;
import com.dalvevo.entrance.ESDK;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;

public class PhoneBindHelper {
    private static final String TAG = "PhoneBindHelper";

    /**
     * 检查手机绑定
     * @param activity activity
     * @param bindCallback 回调
     */
    public static void phoneCheck(Activity activity, EfunBindCallback bindCallback, EfunBindResultCallback callback) {
        LogUtil.i(TAG, "phoneCheck is called!");
        ESDK.customize().phoneCheck(activity, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String msg) {
                // Here callback is the entity callback and bindCallback the integer one; the
                // entity callback still takes priority when both are set.
                if (callback != null) {
                    int bindCode = 2;
                    // Maps the ESDK code: 0 or 5 gives 2 (failure) and any other value gives 1, so
                    // code 3, for example, yields 1.
                    if (0 == code || 5 == code) {
                        bindCode = 2;
                    } else {
                        bindCode = 1;
                    }
                    // isBindPhone is true only for ESDK code 1, so code 3 produces a success code
                    // with the phone flag false.
                    EfunBindResultEntity entity = new EfunBindResultEntity(bindCode,
                            msg,
                            false,
                            1 == code,
                            false,
                            false,
                            new ArrayList<String>(),
                            new ArrayList<String>(),
                            new ArrayList<EfunAccountExpandsEntity>());
                    callback.onBindResult(entity);
                } else if (bindCallback != null) {
                    // The integer callback receives the ESDK code as is, with no mapping.
                    bindCallback.onBindResult(code, msg);
                }
            }
        });
    }

    /**
     * 绑定手机号
     * @param activity activity
     * @param bindCallback 回调
     */
    public static void phoneBind(Activity activity, EfunBindCallback bindCallback, EfunBindResultCallback callback) {
        LogUtil.i(TAG, "phoneBind is called!");
        ESDK.customize().phoneBind(activity, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (callback != null) {
                    int bindCode = 2;
                    // Uses the same mapping as phoneCheck: 0 or 5 is failure, and anything else is
                    // success.
                    if (0 == code || 5 == code) {
                        bindCode = 2;
                    } else {
                        bindCode = 1;
                    }
                    // As in phoneCheck, the phone flag is set only for ESDK code 1.
                    EfunBindResultEntity entity = new EfunBindResultEntity(bindCode,
                            msg,
                            false,
                            1 == code,
                            false,
                            false,
                            new ArrayList<String>(),
                            new ArrayList<String>(),
                            new ArrayList<EfunAccountExpandsEntity>());
                    callback.onBindResult(entity);
                } else if (bindCallback != null) {
                    bindCallback.onBindResult(code, msg);
                }
            }
        });
    }

    /**
     * 发送验证码
     * @param activity activity
     * @param phone phone
     * @param bindCallback bindCallback
     */
    public static void sendVerificationCode(Activity activity,
                                            String phone,
                                            EfunBindCallback bindCallback,
                                            EfunBindResultCallback callback) {
        LogUtil.i(TAG, "sendVerificationCode is called!");
        ESDK.customize().sendVerificationCode(activity, phone, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (callback != null) {
                    int bindCode = 2;
                    // Only ESDK code 4 counts as success here; code 1, which phoneCheck treats as
                    // success, maps to failure 2.
                    if (4 == code ) {
                        bindCode = 1;
                    } else {
                        bindCode = 2;
                    }
                    // Unlike the check and bind calls, this entity carries no phone flag, only the
                    // mapped code and the ESDK message.
                    PhoneBindHelper.onBindCallback(bindCode, msg, callback);
                } else if (bindCallback != null) {
                    bindCallback.onBindResult(code, msg);
                }
            }
        });
    }

    /**
     * 使用验证码绑定手机号
     * @param activity activity
     * @param phone phone
     * @param verificationCode verificationCode
     * @param bindCallback bindCallback
     */
    public static void phoneBindWithVerificationCode(Activity activity,
                                                     String phone,
                                                     String verificationCode,
                                                     EfunBindCallback bindCallback,
                                                     EfunBindResultCallback callback) {
        LogUtil.i(TAG, "phoneBindWithVerificationCode is called!");
        ESDK.customize().phoneBindWithVerificationCode(activity,
                phone,
                verificationCode,
                new EsdkPhoneCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        if (callback != null) {
                            int bindCode = 2;
                            // Uses the same rule as sendVerificationCode: code 4 is success and
                            // every other code is failure.
                            if (4 == code ) {
                                bindCode = 1;
                            } else {
                                bindCode = 2;
                            }
                            // The phone flag stays false even on success, so receivers must read
                            // the code.
                            PhoneBindHelper.onBindCallback(bindCode, msg, callback);
                        } else if (bindCallback != null) {
                            bindCallback.onBindResult(code, msg);
                        }
                    }
        });
    }

    /**
     * Reports a failure without calling the ESDK: code 2 with an empty message goes to the entity
     * callback if present, otherwise to the integer one, and nothing happens when both are null.
     */
    public static void onBindCallback(EfunBindResultCallback callback, EfunBindCallback bindCallback){
        if (callback != null) {
            onBindCallback(2, "", callback);
        } else if (bindCallback != null) {
            bindCallback.onBindResult(2, "");
        }
    }

    /**
     * Builds an entity with the given code and message, all flags false and all lists empty, and
     * delivers it at once.
     */
    private static void onBindCallback(int code, String msg, EfunBindResultCallback callback) {
        EfunBindResultEntity entity = new EfunBindResultEntity(code, msg, false, false, false, false, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<EfunAccountExpandsEntity>());
        callback.onBindResult(entity);
    }

}
