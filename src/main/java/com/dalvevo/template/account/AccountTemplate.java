package com.dalvevo.template.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.template.account.contract.EsdkLoginAuthEntity;
import com.dalvevo.template.account.contract.EsdkLoginResult;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * Login state for the other templates. On TW the login screens keep it (DataHelper); other regions
 * have no login screens here, so they report no login.
 */
public class AccountTemplate {

    private static final String TAG = "AccountTemplate";
    private static AccountTemplate mAccountTemplate;

    private AccountTemplate() {
    }

    public static AccountTemplate getInstance() {
        if (mAccountTemplate == null) {
            mAccountTemplate = new AccountTemplate();
        }
        return mAccountTemplate;
    }

    public void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
    }

    /**
     * Only TW and QTW have login screens that keep the login state.
     */
    private boolean isTw(Context context) {
        String region = ConfigUtil.getRegion(context);
        return "TW".equals(region) || "QTW".equals(region);
    }

    /**
     * The pass-back of the logged-in user, or null before login and after logout.
     */
    public EsdkLoginAuthEntity getLoginInfo(Context context) {
        LogUtil.i(TAG, "getLoginInfo: Called!");
        if (!isTw(context) || TextUtils.isEmpty(DataHelper.getLoginUserId(context))) {
            return null;
        }
        return new EsdkLoginAuthEntity(DataHelper.getLoginUserId(context), DataHelper.getAccessToken(context),
                DataHelper.getLoginSign(context), DataHelper.getLoginTimestamp(context));
    }

    /**
     * The last login's login type, or null before login and after logout.
     */
    public EsdkLoginResult getLoginResult(Context context) {
        LogUtil.i(TAG, "getLoginResult: Called!");
        if (!isTw(context) || TextUtils.isEmpty(DataHelper.getLoginUserId(context))) {
            return null;
        }
        return new EsdkLoginResult(DataHelper.getAutoLoginType(context));
    }
}
