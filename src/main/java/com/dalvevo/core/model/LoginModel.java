/*
 * Builds one GET request per login-related server call and reports the outcome to a ModelCallback.
 * Each public method packs its arguments with params and passes a path under login/ to request.
 * request checks the callback and context, looks up the domain stored under a fixed key, merges
 * the common parameters and sends through Request. Results come back on the main thread together
 * with the caller's own tag, so one callback can tell several calls apart.
 */
package com.dalvevo.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.core.net.Request;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述:登录接口
 * Each request reports to ModelCallback with tag passed back unchanged: 1100 for a null context,
 * 1101 for no domain, 1000 with the reply on success, 1103 on request failure.
 */
public class LoginModel {

    private static final String TAG = LoginModel.class.getSimpleName();
    /**
     * The key for the stored base URL. Paths have no leading slash and are appended as they are,
     * so the stored domain has to supply the separator.
     */
    private static final String DOMAIN_KEY = "efunLoginPreferredUrl";

    private static void request(Context context, final int tag, String path, Map<String, String> params, final ModelCallback callback) {
        LogUtil.i(TAG, path + ": Called!");
        // With no callback the method returns before any check or request, so nothing is sent.
        if (callback == null) {
            LogUtil.e(TAG, path + ": callback is null");
            return;
        }
        if (context == null) {
            callback.onModelResult(tag, 1100, "context is null");
            return;
        }
        // Looked up on every call, so a domain changed in storage takes effect on the next
        // request.
        String domain = DomainHelper.getDomain(context, DOMAIN_KEY);
        if (TextUtils.isEmpty(domain)) {
            callback.onModelResult(tag, 1101, "Domain is empty");
            return;
        }
        // Starts from a fresh common-parameter map, so caller entries overwrite common ones with
        // the same key. For example, activation's uuid replaces the device uuid from
        // getCommonParams.
        Map<String, String> mapParams = NetHelper.getCommonParams(context);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are dropped here, so an optional argument passed as null, such as
            // captcha, is left out of the query instead of being sent empty.
            if (entry.getValue() != null) {
                mapParams.put(entry.getKey(), entry.getValue());
            }
        }
        // The main URL and spare URL are both domain plus path, so Request makes a single attempt.
        // The reply body becomes the json argument and the HTTP status code is not passed on.
        Request.getWithoutEncrypt(context, domain + path, domain + path, NetHelper.getHeaders(context), mapParams, new Callback() {
            public void success(String code, String msg) {
                callback.onModelResult(tag, 1000, msg);
            }

            public void fail(String message) {
                callback.onModelResult(tag, 1103, message);
            }
        });
    }

    /**
     * Copies the optional extra entries, then lays the alternating key and value arguments over
     * them. For example, extra {captcha=x} with "captcha", "y" gives captcha=y. A trailing key
     * without a value is ignored: for ("a", "1", "b") the loop runs only at i = 0 and gives {a=1}.
     */
    private static Map<String, String> params(Map<String, String> extra, String... keyValues) {
        Map<String, String> map = new HashMap<>();
        if (extra != null) {
            map.putAll(extra);
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * The caller can add fields through extra, but the four named fields win on a shared key. Any
     * of them left null is not sent.
     */
    public static void login(Context context, int tag, String account, String password, String captcha, String token, Map<String, String> extra, ModelCallback callback) {
        request(context, tag, "login/login", params(extra, "loginName", account, "password", password,
                "captcha", captcha, "token", token), callback);
    }

    public static void register(Context context, int tag, String account, String password, ModelCallback callback) {
        request(context, tag, "login/register", params(null, "loginName", account, "password", password), callback);
    }

    /**
     * Google, HMS, guest ("mac"), Baha and Facebook logins: platform and its user id.
     */
    public static void thirdLogin(Context context, int tag, String platform, String thirdId, String accessToken, String captcha, Map<String, String> extra, ModelCallback callback) {
        // The platform goes out under thirdPlate here, while thirdBind sends it as thirdPlatform,
        // so the key depends on the endpoint.
        request(context, tag, "login/thirdLogin", params(extra, "thirdPlate", platform, "thirdId", thirdId,
                "thirdAccessToken", accessToken, "captcha", captcha), callback);
    }

    public static void getCaptcha(Context context, int tag, String purpose, ModelCallback callback) {
        request(context, tag, "login/captcha", params(null, "purpose", purpose), callback);
    }

    public static void undoCancel(Context context, int tag, String undoToken, ModelCallback callback) {
        request(context, tag, "login/undoCancel", params(null, "undoToken", undoToken), callback);
    }

    public static void checkBind(Context context, int tag, String thirdId, String platform, ModelCallback callback) {
        // The arguments come in the order thirdId then platform, the reverse of thirdLogin.
        request(context, tag, "login/checkBind", params(null, "thirdId", thirdId, "thirdPlate", platform), callback);
    }

    public static void loginAnnouncement(Context context, int tag, ModelCallback callback) {
        // params(null) with no pairs gives an empty map, so only the common parameters are sent.
        request(context, tag, "login/announcement", params(null), callback);
    }

    public static void checkVipAlert(Context context, int tag, String sessionToken, ModelCallback callback) {
        // Sends only the session token, the same as checkNewDevice; the two calls differ only in
        // path.
        request(context, tag, "login/vipAlert", params(null, "sessionToken", sessionToken), callback);
    }

    public static void checkNewDevice(Context context, int tag, String sessionToken, ModelCallback callback) {
        request(context, tag, "login/newDevice", params(null, "sessionToken", sessionToken), callback);
    }

    /**
     * Sends a code to confirm this device; type is "phone" or "email".
     */
    public static void sendNewDeviceCode(Context context, int tag, String contact, String type, String captcha, String sessionToken, ModelCallback callback) {
        request(context, tag, "login/newDeviceCode", params(null, "contact", contact, "type", type,
                "captcha", captcha, "sessionToken", sessionToken), callback);
    }

    public static void bindNewDevice(Context context, int tag, String sessionToken, String mode, String contact, String code, ModelCallback callback) {
        request(context, tag, "login/bindNewDevice", params(null, "sessionToken", sessionToken, "mode", mode,
                "contact", contact, "code", code), callback);
    }

    public static void getUserIcon(Context context, int tag, String userId, String accessToken, ModelCallback callback) {
        request(context, tag, "login/userIcon", params(null, "userId", userId, "accessToken", accessToken), callback);
    }

    /**
     * Confirms the login a scanned code stands for, as the logged-in user.
     */
    public static void scanLogin(Context context, int tag, String code, String userId, String accessToken, ModelCallback callback) {
        request(context, tag, "login/scan", params(null, "code", code, "userId", userId, "accessToken", accessToken), callback);
    }

    /**
     * Requests a verification code for the given purpose (type, e.g. "authEmail"); the server may
     * answer "eaa081" with a behavior captcha to pass first.
     */
    public static void getVerifyCodeForBehavior(Context context, int tag, String type, HashMap<String, String> params, ModelCallback callback) {
        // The path is built from type, so type must be a valid segment after login/. The map skips
        // params, so it is sent as given apart from null values; it must not be null, because
        // request loops over it.
        request(context, tag, "login/" + type, params, callback);
    }

    public static void bindEmailWithUid(Context context, int tag, String uid, String accessToken, String email, String code, ModelCallback callback) {
        // The uid goes out under the key userId, the same as in bindPhoneWithUid.
        request(context, tag, "login/bindEmailWithUid", params(null, "userId", uid, "accessToken", accessToken, "email", email, "code", code), callback);
    }

    public static void bindPhoneWithUid(Context context, int tag, String uid, String accessToken, String phone, String code, ModelCallback callback) {
        request(context, tag, "login/bindPhoneWithUid", params(null, "userId", uid, "accessToken", accessToken, "phone", phone, "code", code), callback);
    }

    public static void checkPhoneState(Context context, int tag, String uid, ModelCallback callback) {
        request(context, tag, "login/phoneState", params(null, "userId", uid), callback);
    }

    /**
     * The user's bind info: efun account, phone, email, third platforms.
     */
    public static void getUserInfo(Context context, int tag, String uid, String accessToken, ModelCallback callback) {
        request(context, tag, "login/userInfo", params(null, "userId", uid, "accessToken", accessToken), callback);
    }
    /**
     * Checks account and password before a code is sent to the phone or email (type) to bind.
     */
    public static void verifyBind(Context context, int tag, String account, String password, String type, String target, ModelCallback callback) {
        // The target is sent under the key sendNum.
        request(context, tag, "login/verifyBind", params(null, "loginName", account, "password", password,
                "type", type, "sendNum", target), callback);
    }

    public static void bind(Context context, int tag, String account, String password, String type, String target, String code, ModelCallback callback) {
        // Sends the same fields and keys as verifyBind, plus the code that was received.
        request(context, tag, "login/bind", params(null, "loginName", account, "password", password,
                "type", type, "sendNum", target, "code", code), callback);
    }

    /**
     * Gives a guest or third-party account an efun account name and password.
     */
    public static void thirdBind(Context context, int tag, String platform, String thirdId, String account, String password, String email, String phone, String code, ModelCallback callback) {
        // Any of email, phone or code may be null; request drops those, so only the contact that
        // was given is sent.
        request(context, tag, "login/thirdBind", params(null, "thirdPlatform", platform, "thirdId", thirdId,
                "loginName", account, "password", password, "email", email, "phone", phone, "code", code), callback);
    }

    public static void getBindInfo(Context context, int tag, String account, ModelCallback callback) {
        request(context, tag, "login/getBindInfo", params(null, "loginName", account), callback);
    }

    /**
     * Sets a new password with the code sent to the account's phone or email.
     */
    public static void changePassword(Context context, int tag, String account, String password, String code, ModelCallback callback) {
        // Proves ownership with a code, whereas modifyPassword below proves it with the old
        // password.
        request(context, tag, "login/changePassword", params(null, "loginName", account, "password", password, "code", code), callback);
    }

    public static void modifyPassword(Context context, int tag, String account, String oldPassword, String newPassword, ModelCallback callback) {
        request(context, tag, "login/modifyPassword", params(null, "loginName", account, "oldPassword", oldPassword,
                "newPassword", newPassword), callback);
    }

    public static void activation(Context context, int tag, String activationCode, String uuid, ModelCallback callback) {
        // The uuid here replaces the device uuid in the common parameters, because request lays
        // caller entries over them.
        request(context, tag, "login/activation", params(null, "activationCode", activationCode, "uuid", uuid), callback);
    }
}
