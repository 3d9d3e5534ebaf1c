/*
 * Routes account-state checks (bind state, questionnaire state) from the game to a region
 * implementation of ICheck. Each public call first reads the logged-in user from AccountTemplate,
 * then builds the ICheck through create on first use, keeps it in mICheck, and forwards the user
 * id and access token. Only TW and QTW get an implementation; in any other region create returns
 * null, and the request ends after a log.
 */
package com.dalvevo.template.customize.check;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.template.account.AccountTemplate;
import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.customize.check.impl.TwCheck;
import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.contract.EsdkCheckQuestionnaireCallback;
import com.dalvevo.tw.TwEntrance;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * 帐号状态检测入口: 按地区选择 ICheck, 目前只有台版实现
 */
public class CheckTemplate {

    private static final String TAG = "CheckTemplate";
    private static CheckTemplate mCheckTemplate;
    /**
     * Stays null until create succeeds; once set, it is reused for the rest of the process.
     */
    private ICheck mICheck;

    private CheckTemplate() {
    }

    public static CheckTemplate getInstance() {
        if (mCheckTemplate == null) {
            mCheckTemplate = new CheckTemplate();
        }
        return mCheckTemplate;
    }

    private ICheck create(Context context) {
        LogUtil.i(TAG, "create: Called!");

        try {
            String region = ConfigUtil.getRegion(context);
            if ("TW".equals(region) || "QTW".equals(region)) {
                // This is the first use of the TW module's classes; if they are absent at runtime,
                // the JVM throws NoClassDefFoundError, which is caught below so create returns
                // null instead of crashing.
                LogUtil.d(TAG, "tw version: " + TwEntrance.version());
                return new TwCheck();
            }
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "create: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "create: Exception", e);
        }
        LogUtil.e(TAG, "create: region not support");
        return null;
    }

    /**
     * 检查帐号的绑定状态
     */
    public void checkEfunBindState(Activity activity, EsdkCheckBindCallback callback) {
        LogUtil.i(TAG, "checkEfunBindState: Called!");

        EsdkLoginAuthEntity loginAuthEntity = AccountTemplate.getInstance().getLoginInfo(activity);
        // A missing login or an empty user id fails at once with "userId is null", before any
        // region code is built.
        if (loginAuthEntity == null || TextUtils.isEmpty(loginAuthEntity.getUserId())) {
            if (callback != null) {
                callback.onFailed("userId is null");
            }
            return;
        }
        // Null means either not built yet or unsupported region, so in an unsupported region
        // create runs, and logs, again on every call.
        if (mICheck == null) {
            mICheck = create(activity);
        }
        if (mICheck != null) {
            mICheck.checkEfunBindState(activity, loginAuthEntity.getUserId(), loginAuthEntity.getAccessToken(), callback);
        }
    }

    /**
     * 检查问卷是否已作答
     */
    public void checkQuestionnaireState(Activity activity, String questionnaireId, EsdkCheckQuestionnaireCallback callback) {
        LogUtil.i(TAG, "checkQuestionnaireState: Called! " + questionnaireId);

        EsdkLoginAuthEntity loginAuthEntity = AccountTemplate.getInstance().getLoginInfo(activity);
        // Here a missing user id is only logged, and the questionnaire callback receives no call.
        if (loginAuthEntity == null || TextUtils.isEmpty(loginAuthEntity.getUserId())) {
            LogUtil.e(TAG, "checkQuestionnaireState: userId is null");
            return;
        }
        if (mICheck == null) {
            mICheck = create(activity);
        }
        if (mICheck != null) {
            mICheck.checkQuestionnaireState(activity, loginAuthEntity.getUserId(), loginAuthEntity.getAccessToken(), callback);
        }
    }
}
