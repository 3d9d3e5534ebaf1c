/*
 * Static front door to the TW login UI. login and startAccountManager each store one listener and
 * clear the other before starting LoginActivity, so at most one is set when the screens later call
 * loginSucceed or loginCancel, which forward to whichever is set. Logout and the saved auth go
 * through DataHelper. openScan chains a code scan into a server call that confirms a login with
 * the stored user id and token.
 */
package com.dalvevo.tw.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.stub.device.CodeScanner;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.view.ManageFragment;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

/**
 * Starts the TW login screens and hands their result to the listener that started them.
 */
public class TwuiEntrance {

    private static final String TAG = "TwuiEntrance";

    /**
     * Static, so a later login or startAccountManager call replaces the pending listener; neither
     * is cleared after a result is delivered.
     */
    private static LoginListener sLoginListener;
    private static ManageListener sManageListener;

    /**
     * Only logs; none of the other methods here depend on it having run.
     */
    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
    }

    public static void login(Activity activity, LoginListener listener) {
        LogUtil.i(TAG, "login: Called!");
        sLoginListener = listener;
        sManageListener = null;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * The account manager opens the login screens without logging the last account in again.
     */
    public static void startAccountManager(Activity activity, ManageListener listener) {
        LogUtil.i(TAG, "startAccountManager: Called!");
        sManageListener = listener;
        sLoginListener = null;
        // The FLAG extra set to true is the only thing that tells this launch apart from the one
        // in login().
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra(ManageFragment.FLAG, true));
    }

    public static void setLoginInfo(Activity activity, LoginAuthBean bean) {
        LogUtil.i(TAG, "setLoginInfo: Called!");
        DataHelper.saveLoginAuth(activity, bean);
    }

    public static void logout(Activity activity, LogoutListener listener) {
        LogUtil.i(TAG, "logout: Called!");
        // With the flag off and the auth cleared, DataHelper.isAutoLogin returns false, and
        // openScan would send an empty user id and token.
        DataHelper.setAutoLogin(activity, false);
        DataHelper.saveLoginAuth(activity, null);
        // The listener may be null; the stored state is cleared either way.
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * Scans a login code (e.g. shown by the web site) and confirms that login as the logged-in user.
     */
    public static void openScan(final Activity activity, final LoginListener listener) {
        LogUtil.i(TAG, "openScan: Called!");
        CodeScanner.scan(activity, new CodeScanner.Callback() {
            @Override
            public void onScanned(String code) {
                // User id and token come from the stored LoginAuthBean and are empty strings if
                // none was saved; the tag 17 is not read back by the callback.
                LoginModel.scanLogin(activity, 17, code, DataHelper.getLoginUserId(activity),
                        DataHelper.getAccessToken(activity), new ModelCallback() {
                            @Override
                            public void onModelResult(int tag, int resultCode, String resultJson) {
                                // Only a result code of 1000 is parsed, and success further needs
                                // the body's code to be "e1000". Otherwise a toast shows the
                                // server message, or the raw result text when nothing was parsed,
                                // and the listener gets onCancel rather than an error.
                                LoginResultBean bean = resultCode == 1000 ? GsonUtil.fromJson(resultJson, LoginResultBean.class) : null;
                                if (bean != null && "e1000".equals(bean.getCode())) {
                                    listener.onSuccess(bean);
                                } else {
                                    Toast.makeText(activity, bean == null ? resultJson : bean.getMessage(), Toast.LENGTH_SHORT).show();
                                    listener.onCancel();
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    public static void loginSucceed(Context context, LoginResultBean bean) {
        LogUtil.i(TAG, "loginSucceed: Called!");
        // Auto login is switched on before any listener runs, even when neither listener is set.
        DataHelper.setAutoLogin(context, true);
        if (sLoginListener != null) {
            sLoginListener.onSuccess(bean);
        } else if (sManageListener != null) {
            sManageListener.onSuccess(bean);
        }
    }

    public static void loginCancel(Activity activity) {
        LogUtil.i(TAG, "loginCancel: Called!");
        // With neither listener set, the cancel is dropped silently.
        if (sLoginListener != null) {
            sLoginListener.onCancel();
        } else if (sManageListener != null) {
            sManageListener.onCancel();
        }
    }
}
