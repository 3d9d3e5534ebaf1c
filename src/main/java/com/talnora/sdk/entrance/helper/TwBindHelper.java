/*
 * Adapts binding operations from ESDK.customize() to Efun callback types. Each public method logs,
 * calls the matching ESDK method, and in the callback builds an EfunBindResultEntity. Success uses
 * status 1 with the bind flags copied; failure goes through onBindCallback with status 2 and all
 * flags false. When both callbacks are passed, resultCallback wins and the EfunBindCallback is not
 * called. Only checkEfunBindState and phoneBind accept the older EfunBindCallback, which receives
 * a bare int and message. The email methods report solely through resultCallback, so a null one
 * silently drops their outcome.
 */
package com.talnora.sdk.entrance.helper;

import android.app.Activity;

import com.talnora.sdk.callback.EfunBindCallback;
import com.talnora.sdk.callback.EfunBindResultCallback;
import com.talnora.sdk.entrance.entity.EfunBindResultEntity;
import com.dalvevo.entrance.ESDK;
import com.dalvevo.template.customize.contract.EsdkBindResultEntity;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;

/**
 * Stateless helper: every method is static and the only field is the log tag.
 */
public class TwBindHelper {
    private static final String TAG = "TwBindHelper";

    /**
     * With a resultCallback, success produces a full entity with status 1. Without one, the older
     * callback gets 1 if the account is bound and 2 otherwise; for example, isBindAccount false
     * yields onBindResult(2, ""). Failure gives status 2 with the error text on either path.
     */
    public static void checkEfunBindState(final Activity context, final EfunBindCallback callback, final EfunBindResultCallback resultCallback) {
        LogUtil.i(TAG, "checkEfunBindState is called!");
        ESDK.customize().checkEfunBindState(context, new EsdkCheckBindCallback() {
            @Override
            public void onSuccess(EsdkBindResultEntity entity) {
                if (null != resultCallback) {
                    // Constructor order is status, message, then the account, phone,
                    // third-platform and email flags, then the entity's third-platform value and
                    // two empty lists.
                    EfunBindResultEntity newEntity = new EfunBindResultEntity(
                            1, "",
                            entity.isBindAccount(), entity.isBindPhone(), entity.isBindThirdPlatform(), entity.isBindEmail(),
                            entity.getThirdPlatform(), new ArrayList<>(), new ArrayList<>());
                    resultCallback.onBindResult(newEntity);
                } else if (null != callback) {
                    if (entity.isBindAccount()) {
                        callback.onBindResult(1, "");
                    } else {
                        callback.onBindResult(2, "");
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                // Failures reuse onBindCallback, so every field but the message is reset to false
                // or empty.
                if (null != resultCallback) {
                    onBindCallback(error, resultCallback);
                } else if (null != callback) {
                    callback.onBindResult(2, error);
                }
            }
        });
    }

    /**
     * The older callback receives the raw ESDK code unchanged, while resultCallback receives the
     * mapped status.
     */
    public static void phoneBind(Activity context, final EfunBindCallback callback, final EfunBindResultCallback resultCallback) {
        LogUtil.i(TAG, "phoneBind is called!");
        ESDK.customize().phoneBind(context, new EsdkPhoneCallback() {
            @Override
            public void onResult(int code, String message) {
                if (null != resultCallback) {
                    // codes 0 and 5 map to status 2, everything else to 1
                    int bindCode = (code == 0 || code == 5) ? 2 : 1;
                    // The phone flag is true only for code 1 and every other flag is false. For
                    // example, code 1 gives status 1 with phone true, code 3 gives status 1 with
                    // phone false, and code 5 gives status 2 with phone false.
                    EfunBindResultEntity entity = new EfunBindResultEntity(
                            bindCode, message, false, 1 == code, false, false,
                            new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                    resultCallback.onBindResult(entity);
                } else if (null != callback) {
                    callback.onBindResult(code, message);
                }

            }
        });
    }

    /**
     * Has no older-callback path: with a null resultCallback, both success and failure are
     * discarded.
     */
    public static void emailCheck(Activity context, final EfunBindResultCallback resultCallback) {
        LogUtil.i(TAG, "emailCheck is called!");
        ESDK.customize().emailCheck(context, new EsdkCheckBindCallback() {
            @Override
            public void onSuccess(EsdkBindResultEntity entity) {
                if (null != resultCallback) {
                    EfunBindResultEntity bindResultEntity = new EfunBindResultEntity(
                            1, "",
                            entity.isBindAccount(), entity.isBindPhone(), entity.isBindThirdPlatform(), entity.isBindEmail(),
                            entity.getThirdPlatform(), new ArrayList<>(), new ArrayList<>());
                    resultCallback.onBindResult(bindResultEntity);
                }
            }


            @Override
            public void onFailed(String error) {
                if (null != resultCallback) {
                    onBindCallback(error, resultCallback);
                }
            }
        });
    }

    /**
     * Same mapping as emailCheck: success copies the entity's flags with status 1, and failure
     * yields status 2.
     */
    public static void emailBind(Activity context, final EfunBindResultCallback resultCallback) {
        LogUtil.i(TAG, "emailBind is called!");
        ESDK.customize().emailBind(context, new EsdkCheckBindCallback() {
            @Override
            public void onSuccess(EsdkBindResultEntity entity) {
                if (null != resultCallback) {
                    EfunBindResultEntity bindResultEntity = new EfunBindResultEntity(
                            1, "",
                            entity.isBindAccount(), entity.isBindPhone(), entity.isBindThirdPlatform(), entity.isBindEmail(),
                            entity.getThirdPlatform(), new ArrayList<>(), new ArrayList<>());
                    resultCallback.onBindResult(bindResultEntity);
                }
            }


            @Override
            public void onFailed(String error) {
                if (null != resultCallback) {
                    onBindCallback(error, resultCallback);
                }
            }
        });
    }

    /**
     * A successful send is reported like a bind result, with status 1 and whatever flags the ESDK
     * entity carries.
     */
    public static void sendEmailVerifyCode(Activity context, String email, final EfunBindResultCallback resultCallback) {
        LogUtil.i(TAG, "sendVerifyCode is called!");
        ESDK.customize().sendEmailVerifyCode(context, email, new EsdkCheckBindCallback() {
            @Override
            public void onSuccess(EsdkBindResultEntity entity) {
                if (null != resultCallback) {
                    EfunBindResultEntity bindResultEntity = new EfunBindResultEntity(
                            1, "",
                            entity.isBindAccount(), entity.isBindPhone(), entity.isBindThirdPlatform(), entity.isBindEmail(),
                            entity.getThirdPlatform(), new ArrayList<>(), new ArrayList<>());
                    resultCallback.onBindResult(bindResultEntity);
                }
            }


            @Override
            public void onFailed(String error) {
                if (null != resultCallback) {
                    onBindCallback(error, resultCallback);
                }
            }
        });
    }

    /**
     * The email and code are passed straight to ESDK. Success and failure are mapped exactly as in
     * emailBind.
     */
    public static void emailBindWithVerifyCode(Activity context, String email, String verifyCode, final EfunBindResultCallback resultCallback) {
        LogUtil.i(TAG, "emailBindWithVerifyCode is called!");
        ESDK.customize().emailBindWithVerifyCode(context, email, verifyCode, new EsdkCheckBindCallback() {
            @Override
            public void onSuccess(EsdkBindResultEntity entity) {
                if (null != resultCallback) {
                    EfunBindResultEntity bindResultEntity = new EfunBindResultEntity(
                            1, "",
                            entity.isBindAccount(), entity.isBindPhone(), entity.isBindThirdPlatform(), entity.isBindEmail(),
                            entity.getThirdPlatform(), new ArrayList<>(), new ArrayList<>());
                    resultCallback.onBindResult(bindResultEntity);
                }
            }


            @Override
            public void onFailed(String error) {
                if (null != resultCallback) {
                    onBindCallback(error, resultCallback);
                }
            }
        });
    }


    /**
     * resultCallback must be non-null because it is dereferenced without a check; every caller
     * tests for null first. Builds status 2 with the given message, all four flags false and three
     * empty lists.
     */
    private static void onBindCallback(String message, EfunBindResultCallback resultCallback) {
        EfunBindResultEntity entity = new EfunBindResultEntity(
                2, message, false, false, false, false,
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        resultCallback.onBindResult(entity);
    }

}
