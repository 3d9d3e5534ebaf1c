/*
 * Sends platform server requests through one request method. That method merges the common
 * parameters with key-value pairs, prefixes the efunPlatformPreferredUrl domain, and issues a GET
 * or a POST. The public wrappers call it with a fixed path and pass the reply to typed callbacks:
 * menus, floating buttons and member info are decoded with GsonUtil, the red-dot call passes the
 * raw body, and the red-point call reads data.count. failResult builds a bean holding only a
 * message for callers that need a result object after a failure.
 */
package com.dalvevo.common.pf;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.FloatingButtons;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.contract.RedDotCallback;
import com.dalvevo.common.pf.contract.RedPointCallback;
import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.core.net.Request;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.okhttp.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 平台接口
 */
public class PlatformHelper {
    private static final String TAG = "PlatformHelper";
    private static final String DOMAIN_KEY = "efunPlatformPreferredUrl";

    /**
     * 平台菜单（礼包、活动、储值、客服等页面地址）
     */
    public static void cdkg(Activity activity, final PlatformCallback.CdkgCallback callback) {
        request(activity, "platform/cdkg", false, new Callback() {
            public void success(String code, String body) {
                // The bean is passed on with no null or code check, so onSuccess can receive null
                // or a reply whose code signals failure.
                callback.onSuccess(GsonUtil.fromJson(body, CdkgBean.class));
            }

            public void fail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * Each argument is forwarded as a named parameter, and request sends a null value as "".
     */
    public static void openFloatButton(Activity activity, String version, String payFrom, String prevOnlineTime,
                                       String uid, String sign, String timestamp, String efunLevel,
                                       final long createTime, final PlatformCallback.FloatingButtonCallback callback) {
        request(activity, "platform/floatButton", false, new Callback() {
            public void success(String code, String body) {
                callback.onSuccess(GsonUtil.fromJson(body, FloatingButtons.class), createTime);
            }

            public void fail(String msg) {
                callback.onFail(msg);
            }
        }, "version", version, "payFrom", payFrom, "prevOnlineTime", prevOnlineTime, "uid", uid,
                "sign", sign, "timestamp", timestamp, "efunLevel", efunLevel);
    }

    public static void getMemberInfo(Activity activity, String version, String loginType, String roleId,
                                     String serverCode, String sign, String timestamp, String uid,
                                     final long createTime, final PlatformCallback.MemberInfoCallback callback) {
        // createTime is captured by the callback and returned unchanged alongside the decoded
        // bean.
        request(activity, "platform/memberInfo", false, new Callback() {
            public void success(String code, String body) {
                callback.onSuccess(GsonUtil.fromJson(body, MemberInfo.class), createTime);
            }

            public void fail(String msg) {
                callback.onFail(msg);
            }
        }, "version", version, "loginType", loginType, "roleId", roleId, "serverCode", serverCode,
                "sign", sign, "timestamp", timestamp, "uid", uid);
    }

    /**
     * @param types 逗号分隔的按钮类型；回调原始 json
     */
    public static void getEfeRedDot(Activity activity, String types, String uid, String sign, String timestamp,
                                    String roleId, String serverCode, final RedDotCallback.EfeRedDotCallback callback) {
        // Unlike the other wrappers, this one passes the raw body on, and failures reach onError
        // with no message.
        request(activity, "platform/redDot", false, new Callback() {
            public void success(String code, String body) {
                callback.onSuccess(body);
            }

            public void fail(String msg) {
                callback.onError();
            }
        }, "types", types, "uid", uid, "sign", sign, "timestamp", timestamp, "roleId", roleId,
                "serverCode", serverCode);
    }

    /**
     * 红点数量：code 为 "1000" 时回调 data.count，否则 onError
     */
    public static void getRedPoint(Activity activity, String uid, String sign, String timestamp, final RedPointCallback callback) {
        request(activity, "platform/redPoint", false, new Callback() {
            public void success(String code, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // optString turns a numeric code into text, so both "1000" and 1000 in the
                    // JSON match.
                    if ("1000".equals(json.optString("code"))) {
                        // A missing data object or count field throws JSONException, which is
                        // logged and then falls through to onError.
                        callback.onSuccess(json.getJSONObject("data").getInt("count"));
                        return;
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "getRedPoint: " + body);
                }
                // Reached for a code other than "1000" or for a parse error.
                callback.onError();
            }

            public void fail(String msg) {
                callback.onError();
            }
        }, "uid", uid, "sign", sign, "timestamp", timestamp);
    }

    /**
     * 平台服务器请求，参数为 key, value 依次排列，回调在主线程
     *
     * @param post 数据较大（如图片）时用 POST
     */
    public static void request(Context context, String path, boolean post, Callback callback, String... keyValues) {
        LogUtil.i(TAG, path + ": Called!");
        // A null context fails at once through the callback, before the parameter and domain
        // lookups that need a context.
        if (context == null) {
            callback.fail("context is null");
            return;
        }
        Map<String, String> params = NetHelper.getCommonParams(context);
        // Walks the arguments in pairs. The i + 1 < length test drops a trailing key that has no
        // value; for example, "a","1","b" puts only a=1. Under the Map put contract, a repeated
        // key replaces the earlier value, including a common parameter of the same name.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Null values become "", so no null value reaches the request map.
            params.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        // The domain always ends with "/", so path has no leading slash.
        String url = DomainHelper.getDomain(context, DOMAIN_KEY) + path;
        if (post) {
            Request.postWithoutEncrypt(context, url, url, NetHelper.getHeaders(context), params, callback);
        } else {
            Request.getWithoutEncrypt(context, url, url, NetHelper.getHeaders(context), params, callback);
        }
    }

    /**
     * 请求失败时给页面的结果：只有 message
     */
    public static <T> T failResult(String msg, Class<T> clazz) {
        // Builds {"message": msg} and decodes it into clazz, so only a field named message is
        // filled. For example, a CommonResult gets message set and code left null. A null msg
        // makes put remove the key, which decodes from an empty object.
        try {
            return GsonUtil.fromJson(new JSONObject().put("message", msg).toString(), clazz);
        } catch (JSONException e) {
            return null;
        }
    }
}
