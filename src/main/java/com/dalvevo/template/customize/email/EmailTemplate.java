/*
 * Serves as the single entry point for email binding. Each public method reads the stored login
 * info from AccountTemplate and rejects the call through the callback when required input or login
 * data is missing. Otherwise it forwards the call to an IEmail chosen by region. That IEmail is
 * created lazily on the first call that passes validation and cached in mIEmail, so every later
 * call, from any method, uses the same implementation. Results and errors come back only through
 * the EsdkCheckBindCallback passed in.
 */
package com.dalvevo.template.customize.email;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.account.contract.EsdkLoginResult;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.email.factory.DefaultEmailFactory;
import com.dalvevo.template.customize.email.factory.TwEmailFactory;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

public class EmailTemplate {

    private static final String TAG = "EmailTemplate";
    /**
     * Created on the first getInstance call and then reused; the private constructor leaves
     * getInstance as the only way to obtain an instance.
     */
    private static EmailTemplate mEmailTemplate;
    /**
     * Once this is set the region is never read again, so the first call that passes validation
     * decides between TW and default behaviour.
     */
    private IEmail mIEmail;

    private EmailTemplate() {
    }

    public static EmailTemplate getInstance() {
        if (mEmailTemplate == null) {
            mEmailTemplate = new EmailTemplate();
        }
        return mEmailTemplate;
    }

    /**
     * Picks TwEmailFactory for region TW or QTW, and DefaultEmailFactory otherwise. Calling
     * TwEntrance.version() touches the TW library before the TW factory is returned. If those
     * classes are absent at runtime, the NoClassDefFoundError is caught and the default factory is
     * used instead; any other exception falls back the same way.
     */
    private IEmailFactory create(Context context) {
        LogUtil.i(TAG, "create: Called!");

        try {
            String region = ConfigUtil.getRegion(context);
            if ("TW".equals(region) ||  "QTW".equals(region)) {
                LogUtil.d(TAG, "tw version: " + TwEntrance.version());
                return new TwEmailFactory();
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "create: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "create: Exception", e);
        }
        return new DefaultEmailFactory();
    }

    /**
     * 绑定邮箱
     * @param activity
     * @param callback
     */
    public void emailBind(Activity activity, EsdkCheckBindCallback callback) {
        LogUtil.i(TAG, "emailBind: Called!");

        EsdkLoginAuthEntity loginAuthEntity = AccountTemplate.getInstance().getLoginInfo(activity);
        // Missing login info and an empty user id give the same "userId is null" failure. A null
        // callback silently ends the call here, but when validation passes it is handed unchanged
        // to the IEmail.
        if (loginAuthEntity == null || TextUtils.isEmpty(loginAuthEntity.getUserId())) {
            if (callback != null) {
                callback.onFailed("userId is null");
            }
            return;
        }
        if (TextUtils.isEmpty(loginAuthEntity.getAccessToken())) {
            if (callback != null) {
                callback.onFailed("accessToken is null");
            }
            return;
        }

        //接入层实例化
        if (mIEmail == null) {
            mIEmail = create(activity).getEmail();
        }
        // The user id and access token come from the stored login info, never from the caller.
        mIEmail.emailBind(activity, loginAuthEntity.getUserId(), loginAuthEntity.getAccessToken(), callback);
    }

    /**
     * 查询绑定状态
     * @param activity
     * @param callback
     */
    public void emailCheck(Activity activity, EsdkCheckBindCallback callback) {
        LogUtil.i(TAG, "emailCheck: Called!");

        EsdkLoginAuthEntity loginAuthEntity = AccountTemplate.getInstance().getLoginInfo(activity);
        if (loginAuthEntity == null || TextUtils.isEmpty(loginAuthEntity.getUserId())) {
            if (callback != null) {
                callback.onFailed("userId is null");
            }
            return;
        }
        if (TextUtils.isEmpty(loginAuthEntity.getAccessToken())) {
            if (callback != null) {
                callback.onFailed("accessToken is null");
            }
            return;
        }
        if (mIEmail == null) {
            mIEmail = create(activity).getEmail();
        }

        mIEmail.emailCheck(activity, loginAuthEntity.getUserId(), loginAuthEntity.getAccessToken(), callback);
    }

    /**
     * 发送验证码
     * @param activity
     * @param email
     * @param callback
     */
    public void sendVerifyCode(Activity activity, String email, EsdkCheckBindCallback callback) {
        LogUtil.i(TAG, "sendVerifyCode: Called!");

        // Checks run in the order email, user id, access token, then login result, and only the
        // first failing check is reported.
        if (TextUtils.isEmpty(email)) {
            if (callback != null) {
                callback.onFailed("email isEmpty");
            }
            return;
        }

        EsdkLoginAuthEntity loginAuthEntity = AccountTemplate.getInstance().getLoginInfo(activity);
        if (loginAuthEntity == null || TextUtils.isEmpty(loginAuthEntity.getUserId())) {
            if (callback != null) {
                callback.onFailed("userId is null");
            }
            return;
        }
        if (TextUtils.isEmpty(loginAuthEntity.getAccessToken())) {
            if (callback != null) {
                callback.onFailed("accessToken is null");
            }
            return;
        }

        // The login result supplies the login type, which is forwarded as the bind type; the user
        // id is checked above, but only the token goes on with it.
        EsdkLoginResult loginResult = AccountTemplate.getInstance().getLoginResult(activity);
        if (loginResult == null) {
            if (callback != null) {
                callback.onFailed("please login first");
            }
            return;
        }
        if (mIEmail == null) {
            mIEmail = create(activity).getEmail();
        }
        mIEmail.sendVerificationCode(activity, loginResult.getLoginType(), email, loginAuthEntity.getAccessToken(), callback);
    }

    /**
     * 携带验证码绑定邮箱
     * @param activity
     * @param email
     * @param verifyCode
     * @param callback
     */
    public void emailBindWithVerifyCode(Activity activity, String email, String verifyCode, EsdkCheckBindCallback callback){
        LogUtil.i(TAG, "emailBindWithVerifyCode: Called!");
        // An empty email is reported before an empty verify code, and both are checked before any
        // login data.
        if (TextUtils.isEmpty(email)) {
            if (callback != null) {
                callback.onFailed("email isEmpty");
            }
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            if (callback != null) {
                callback.onFailed("verifyCode isEmpty");
            }
            return;
        }

        EsdkLoginAuthEntity loginAuthEntity = AccountTemplate.getInstance().getLoginInfo(activity);
        if (loginAuthEntity == null || TextUtils.isEmpty(loginAuthEntity.getUserId())) {
            if (callback != null) {
                callback.onFailed("userId is null");
            }
            return;
        }
        if (TextUtils.isEmpty(loginAuthEntity.getAccessToken())) {
            if (callback != null) {
                callback.onFailed("accessToken is null");
            }
            return;
        }

        if (mIEmail == null) {
            mIEmail = create(activity).getEmail();
        }
        // The argument order matches IEmail: user id, token, then email and code.
        mIEmail.emailBindWithVerifyCode(activity, loginAuthEntity.getUserId(), loginAuthEntity.getAccessToken(), email, verifyCode, callback);
    }

}
