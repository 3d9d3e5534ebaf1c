/*
 * Thin layer over SpUtil key-value storage: each pair of methods saves and reads one fixed key,
 * and the auth bean is stored as Gson JSON. Readers that go through getLoginAuth fall back to an
 * empty string when no auth is saved, so callers get "" rather than null for user id, token, sign
 * and timestamp. Icon URLs are stored per user id, and the auto-login icon is looked up by the
 * current user id.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.util.ResourceUtil;
import com.google.gson.Gson;

/**
 * Login state kept between logins: the last login's type and third-party id for auto login, and the
 * pass-back TwuiEntrance stores (user id, access token).
 */
public class DataHelper {

    private static final String AUTO_LOGIN = "auto_login";
    private static final String AUTO_LOGIN_TYPE = "auto_login_type";
    private static final String AUTO_LOGIN_THIRD_ID = "auto_login_third_id";
    private static final String THIRD_LOGIN_TYPE = "third_login_type";
    private static final String LOGIN_AUTH = "login_auth";
    /**
     * A prefix; the user id is appended, giving one entry per user.
     */
    private static final String ICON_URL = "icon_url_";
    private static final String FB_NAME = "fb_account_name";
    private static final String GOOGLE_NAME = "google_account_name";
    private static final String HMS_NAME = "hms_account_name";

    /**
     * On after a login succeeds, off after logout.
     */
    public static boolean isAutoLogin(Context context) {
        // Needs both the flag and a saved type, so the flag alone with no type saved does not
        // count as auto login.
        return SpUtil.getBoolean(context, AUTO_LOGIN) && !TextUtils.isEmpty(getAutoLoginType(context));
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        SpUtil.saveBoolean(context, AUTO_LOGIN, autoLogin);
    }

    /**
     * The game's setting e_config_auto_login_popup: log in at once without the countdown page.
     */
    public static boolean isAutoLoginPopup(Context context) {
        return ResourceUtil.getBoolByName(context, "e_config_auto_login_popup");
    }

    /**
     * These two keys are written only here, and always together, so the third-party id matches the
     * type.
     */
    public static void saveAutoLoginType(Context context, String type, String thirdId) {
        SpUtil.save(context, AUTO_LOGIN_TYPE, type);
        SpUtil.save(context, AUTO_LOGIN_THIRD_ID, thirdId);
    }

    public static String getAutoLoginType(Context context) {
        return SpUtil.get(context, AUTO_LOGIN_TYPE);
    }

    public static String getAutoLoginThirdplateid(Context context) {
        return SpUtil.get(context, AUTO_LOGIN_THIRD_ID);
    }

    /**
     * A key separate from the auto-login type; getLoginType reads this one, not AUTO_LOGIN_TYPE.
     */
    public static void saveThirdLoginType(Context context, String type) {
        SpUtil.save(context, THIRD_LOGIN_TYPE, type);
    }

    public static String getLoginType(Context context) {
        return SpUtil.get(context, THIRD_LOGIN_TYPE);
    }

    /**
     * The game's pass-back after login (TwEntrance.loginAuth); null clears it.
     */
    public static void saveLoginAuth(Context context, LoginAuthBean bean) {
        // Null is stored as an empty string, which getLoginAuth then reads back as null.
        SpUtil.save(context, LOGIN_AUTH, bean == null ? "" : new Gson().toJson(bean));
    }

    public static LoginAuthBean getLoginAuth(Context context) {
        String json = SpUtil.get(context, LOGIN_AUTH);
        // Every getter below parses the stored JSON again; nothing is cached.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LoginAuthBean.class);
    }

    public static String getLoginUserId(Context context) {
        LoginAuthBean bean = getLoginAuth(context);
        return bean == null ? "" : bean.getUserId();
    }

    public static String getAccessToken(Context context) {
        LoginAuthBean bean = getLoginAuth(context);
        return bean == null ? "" : bean.getAccessToken();
    }

    public static String getLoginSign(Context context) {
        LoginAuthBean bean = getLoginAuth(context);
        return bean == null ? "" : bean.getSign();
    }

    public static String getLoginTimestamp(Context context) {
        LoginAuthBean bean = getLoginAuth(context);
        return bean == null ? "" : bean.getTimestamp();
    }

    public static void saveIconUrlById(Context context, String userId, String url) {
        SpUtil.save(context, ICON_URL + userId, url);
    }

    public static String getAutoLoginIcon(Context context) {
        // Looks up the icon for the saved user id; with no auth saved, the key is the bare prefix.
        return SpUtil.get(context, ICON_URL + getLoginUserId(context));
    }

    /**
     * Display names for each sign-in type sit under their own keys and are not cleared by
     * saveLoginAuth(null) or setAutoLogin.
     */
    public static void saveFacebookAccountName(Context context, String name) {
        SpUtil.save(context, FB_NAME, name);
    }

    public static String getFacebookAccountName(Context context) {
        return SpUtil.get(context, FB_NAME);
    }

    public static void saveGoogleAccountName(Context context, String name) {
        SpUtil.save(context, GOOGLE_NAME, name);
    }

    public static String getGoogleAccountName(Context context) {
        return SpUtil.get(context, GOOGLE_NAME);
    }

    public static void saveHmsAccountName(Context context, String name) {
        SpUtil.save(context, HMS_NAME, name);
    }

    public static String getHmsAccountName(Context context) {
        return SpUtil.get(context, HMS_NAME);
    }
}
