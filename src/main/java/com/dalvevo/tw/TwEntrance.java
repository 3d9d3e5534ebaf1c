/*
 * Static facade the game calls for login, account management, payment, platform pages, scan login
 * and customer service. Each method forwards to the login UI entry, the pay manager, the platform
 * singleton or the customer-service activity. init sets up the login UI and prefetches several
 * config sections. loginAuth stores login data and then refetches the account-management section.
 * The platform methods mirror the activity lifecycle on one shared PlatformManager.
 */
package com.dalvevo.tw;

import android.app.Activity;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.pay.PayManager;
import com.dalvevo.tw.pf.CustomerServiceActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.util.LogUtil;

public class TwEntrance {

    private static String TAG = "TwEntrance";
    private static final String VERSION = "2.3.11";

    public static void init(Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        TwuiEntrance.init(activity);
        // The comma-separated names select which config sections to fetch ahead of use.
        // LoginActivity later reads accountManagement from this config to decide whether to show
        // delete account.
        AppInfo.preGetConfig(activity, "notice,login,advertisingAudit,service,accountManagement");
    }

    public static void initPay(Activity activity) {
        PayManager.init(activity);
    }

    public static void login(Activity activity, LoginListener listener) {
        TwuiEntrance.login(activity, listener);
    }

    public static void loginAuth(Activity activity, LoginAuthBean bean) {
        // Login info is stored before the "accountManagement" section is requested.
        TwuiEntrance.setLoginInfo(activity, bean);
        // Only this one section is requested again, so the others loaded by init are not
        // refetched.
        AppInfo.preGetConfig(activity, "accountManagement");
    }

    public static void logout(Activity activity, LogoutListener listener) {
        TwuiEntrance.logout(activity, listener);
    }

    public static void startAccountManager(Activity activity, ManageListener listener) {
        TwuiEntrance.startAccountManager(activity, listener);
    }

    public static void pay(Activity activity, PayEntity entity, PayCallBack callBack) {
        PayManager.pay(activity, entity, callBack);
    }

    /**
     * 平台能力
     */
    public static void initPlatform(Activity activity) {
        // Every platform call goes through getInstance(), so init, start, resume, pause, destroy
        // and the person page all act on the same instance.
        PlatformManager.getInstance().init(activity);
    }

    public static void startPlatform(Activity activity, PlatformEntity entity) {
        // A null entity is dropped silently and never reaches the platform manager.
        if (entity == null) {
            return;
        }
        // The caller's entity is changed in place: its pay source is overwritten with a fixed tag
        // before every launch, whatever value it held.
        entity.setPayFrom("efun");
        PlatformManager.getInstance().startPlatform(activity, entity);
    }

    public static void destroyPlatform(Activity activity) {
        PlatformManager.getInstance().destroyPlatform(activity);
    }

    public static void resumePlatform(Activity activity) {
        PlatformManager.getInstance().resume(activity);
    }

    public static void pausePlatform(Activity activity) {
        PlatformManager.getInstance().pause(activity);
    }

    /**
     * 玩家个人主页接口
     */
    public static void startPersonPage(Activity activity, String token, OnPageCloseCallBack callBack) {
        PlatformManager.getInstance().startPersonPage(activity, token, callBack);
    }

    /**
     * 客服
     */
    public static void customerService(Activity activity, UserRoleBean bean) {
        CustomerServiceActivity.cs(activity, bean);
    }

    /**
     * 扫码登录
     */
    public static void openScan(Activity activity, LoginListener callback) {
        TwuiEntrance.openScan(activity, callback);
    }

    public static String version() {
        return VERSION;
    }
}
