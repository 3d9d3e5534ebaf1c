/*
 * Routes phone binding calls from the game to a region IPhone, which is built on first use and
 * kept in mIPhone. phoneBind and phoneCheck first resolve the logged-in user id through getUserId
 * and stop with code 0 when there is none. The verification-code calls skip the login check and go
 * straight to the region. Only TW and QTW get an implementation, so in any other region each call
 * ends after a log, without a callback.
 */
package com.dalvevo.template.customize.phone;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.customize.phone.impl.TwPhone;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * 手机绑定入口: 按地区选择 IPhone, 目前只有台版实现
 */
public class PhoneTemplate {

    private static final String TAG = "PhoneTemplate";
    private static PhoneTemplate mPhoneTemplate;
    private IPhone mIPhone;

    private PhoneTemplate() {
    }

    public static PhoneTemplate getInstance() {
        if (mPhoneTemplate == null) {
            mPhoneTemplate = new PhoneTemplate();
        }
        return mPhoneTemplate;
    }

    private IPhone create(Context context) {
        LogUtil.i(TAG, "create: Called!");

        try {
            String region = ConfigUtil.getRegion(context);
            if ("TW".equals(region) || "QTW".equals(region)) {
                // If the TW module's classes are missing at runtime, this line throws
                // NoClassDefFoundError, which is caught below so create returns null.
                LogUtil.d(TAG, "tw version: " + TwEntrance.version());
                return new TwPhone();
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "create: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "create: Exception", e);
        }
        return null;
    }

    /**
     * Shared by all forwarding calls; a null result is logged, and create is tried again on the
     * next call, so an unsupported region logs on each call.
     */
    private IPhone getPhone(Context context) {
        //接入层实例化
        if (mIPhone == null) {
            mIPhone = create(context);
        }
        if (mIPhone == null) {
            LogUtil.e(TAG, "getPhone: region not support");
        }
        return mIPhone;
    }

    /**
     * Returns null after sending code 0 with "userId is null" to the callback, if there is one;
     * callers treat null as already answered and stop.
     */
    private String getUserId(Activity activity, EsdkPhoneCallback callback) {
        EsdkLoginAuthEntity loginAuthEntity = AccountTemplate.getInstance().getLoginInfo(activity);
        if (loginAuthEntity == null || TextUtils.isEmpty(loginAuthEntity.getUserId())) {
            if (callback != null) {
                callback.onResult(0, "userId is null");
            }
            return null;
        }
        return loginAuthEntity.getUserId();
    }

    /**
     * 手机绑定
     */
    public void phoneBind(Activity activity, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBind: Called!");
        String userId = getUserId(activity, callback);
        // The user id is checked first, so a logged-out user gets the code-0 answer even in an
        // unsupported region, and getPhone is never reached.
        IPhone phone = userId == null ? null : getPhone(activity);
        if (phone != null) {
            phone.phoneBind(activity, userId, callback);
        }
    }

    /**
     * 手机绑定查询
     */
    public void phoneCheck(Activity activity, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneCheck: Called!");
        String userId = getUserId(activity, callback);
        IPhone phone = userId == null ? null : getPhone(activity);
        if (phone != null) {
            phone.phoneCheck(activity, userId, callback);
        }
    }

    /**
     * 发送验证码
     */
    public void sendVerificationCode(Activity activity, String phoneNumber, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "sendVerificationCode: Called!");
        IPhone phone = getPhone(activity);
        if (phone != null) {
            phone.sendVerificationCode(activity, phoneNumber, callback);
        }
    }

    /**
     * 携带验证码绑定手机
     */
    public void phoneBindWithVerificationCode(Activity activity, String phoneNumber, String verificationCode, EsdkPhoneCallback callback) {
        LogUtil.i(TAG, "phoneBindWithVerificationCode: Called!");
        IPhone phone = getPhone(activity);
        if (phone != null) {
            phone.phoneBindWithVerificationCode(activity, phoneNumber, verificationCode, callback);
        }
    }

    /**
     * Forwards only once an implementation exists and never calls create, so a resume before the
     * first phone call does nothing.
     */
    public void onResume(Activity activity) {
        if (mIPhone != null) {
            mIPhone.onResume(activity);
        }
    }
}
