/*
 * Client for the unified operations endpoints: reading red-dot status, marking a red dot as read,
 * and reading points-growth info. Each public method silently drops a null callback and reports a
 * null context or missing domains through the callback. Otherwise it merges NetHelper's common
 * params with user, role and game fields and sends an unencrypted GET through
 * Request.getWithoutEncrypt, using a preferred and a spare URL. Both domains are static, shared by
 * all three methods and loaded lazily by isDomainEmpty. The caller receives (tag, code, message):
 * 1000 success, 1100 null context, 1101 no domain, 1103 request failure.
 */
package com.dalvevo.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.core.net.Request;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.Map;

/**
 * 类描述:统一运营接口
 */
public class EfeActivityModel {

    private static final String TAG = EfeActivityModel.class.getSimpleName();
    /**
     * Static cache shared by all three requests and filled only by isDomainEmpty from
     * DomainHelper. Nothing here clears it, so a loaded value is reused by every later call.
     */
    private static String mPreferredDomain;// 首选域名
    /**
     * Fallback URL base. Lookups are skipped once either domain is non-empty, so an empty spare
     * domain stays empty while the preferred one is set.
     */
    private static String mSpareDomain;// 备用域名

    /**
     * 判断domain是否为空
     *
     * @param context
     * @return true->获取不到, false->获取到
     */
    private static boolean isDomainEmpty(Context context) {
        // DomainHelper is consulted only while both cached domains are empty; with a null context
        // nothing can be looked up, so true is returned at once.
        if (TextUtils.isEmpty(mPreferredDomain) && TextUtils.isEmpty(mSpareDomain)) {
            if (context == null) {
                return true;
            } else {
                mPreferredDomain = DomainHelper.getDomain(context, "efunActivityPreferredUrl");
                mSpareDomain = DomainHelper.getDomain(context, "efunActivitySpareUrl");
            }
        }
        // Re-tested after the lookup: this returns false as soon as either domain is available, so
        // a request may go out with only one of the two bases set.
        return TextUtils.isEmpty(mPreferredDomain) && TextUtils.isEmpty(mSpareDomain);
    }

    /**
     * 获取红点信息
     *
     * @param context        上下文
     * @param tag            模块标记，和逻辑无关，用于互调
     * @param pos            运营位置;按钮归属标记，多个运营位置调用同一个接口时传入不同的值
     * @param userId         玩家Id
     * @param loginSign      用户的登录sign
     * @param loginTimestamp 登录时间戳
     * @param roleId         玩家角色Id
     * @param serverCode     服务码
     * @param callback       回调函数
     */
    public static void getRedDotInfo(final Context context, final int tag, String pos, String userId, String loginSign, String loginTimestamp, String roleId, String serverCode, final ModelCallback callback) {
        String TAG_FUNC = "getRedDotInfo";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }
        if (context == null) {
            LogUtil.e(TAG, TAG_FUNC + ": context is null");
            // Errors are reported synchronously before any request is built: 1100 here for a null
            // context, 1101 below for missing domains.
            callback.onModelResult(tag, 1100, "context is null");
            return;
        }
        if (isDomainEmpty(context)) {
            LogUtil.e(TAG, TAG_FUNC + ": domain is empty!!!");
            callback.onModelResult(tag, 1101, "Domain is empty");
            return;
        }

        // 请求接口
        final String URL = mPreferredDomain + "platform/store-activity/getRedDotStatus";
        // The path is appended directly, so each domain must already end with a separator. The
        // same path on the spare domain is handed to Request as the second address.
        final String SPA_URL = mSpareDomain + "platform/store-activity/getRedDotStatus";
        // For example, game code "abc" gives "abcSdkRedDot"; dismissRedDot builds the same value,
        // so both calls address the same activity.
        String activityCode = ConfigUtil.getGameCode(context) + "SdkRedDot";
        // The request fields are put after the common params, so if the common map already holds
        // one of these keys, the value written here replaces it.
        Map<String, String> mapParams = NetHelper.getCommonParams(context);
        mapParams.put("userId", userId);
        mapParams.put("loginSign", loginSign);
        mapParams.put("loginTimestamp", loginTimestamp);
        mapParams.put("roleId", roleId);
        mapParams.put("serverCode", serverCode);
        mapParams.put("platform", ConfigUtil.getPlatform(context));
        mapParams.put("activityCode", activityCode);
        mapParams.put("pos", pos);
        mapParams.put("gameCode", ConfigUtil.getGameCode(context));
        mapParams.put("language", ConfigUtil.getSdkLanguage(context));
        LogUtil.i(TAG, "url: " + URL + "?" + NetHelper.map2String(mapParams));
        // success ignores its code argument and always reports 1000 with the response text; fail
        // reports 1103 with the message. Callers must read the outcome from msg themselves.
        Request.getWithoutEncrypt(context, URL, SPA_URL, NetHelper.getHeaders(context), mapParams, new Callback() {
            public void success(String code, String msg) {
                callback.onModelResult(tag, 1000, msg);
            }

            public void fail(String message) {
                callback.onModelResult(tag, 1103, message);
            }
        });
    }

    /**
     * 点击或展示按钮（道具获取描述）
     *
     * @param context        上下文
     * @param tag            模块标记，和逻辑无关，用于互调
     * @param pos            运营位置;按钮归属标记，多个运营位置调用同一个接口时传入不同的值
     * @param userId         玩家Id
     * @param loginSign      用户的登录sign
     * @param loginTimestamp 登录时间戳
     * @param roleId         玩家角色Id
     * @param serverCode     服务码
     * @param callback       回调函数
     */
    public static void dismissRedDot(final Context context, final int tag, String pos, String userId, String loginSign, String loginTimestamp, String roleId, String serverCode, final ModelCallback callback) {

        // Log lines from this method carry the getRedDotInfo label.
        String TAG_FUNC = "getRedDotInfo";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }
        if (context == null) {
            LogUtil.e(TAG, TAG_FUNC + ": context is null");
            callback.onModelResult(tag, 1100, "context is null");
            return;
        }
        if (isDomainEmpty(context)) {
            LogUtil.e(TAG, TAG_FUNC + ": domain is empty!!!");
            callback.onModelResult(tag, 1101, "Domain is empty");
            return;
        }

        // 请求接口
        final String URL = mPreferredDomain + "platform/store-activity/readRedDot";
        // Sends the same parameters as getRedDotInfo, to readRedDot instead, with the same result
        // codes.
        final String SPA_URL = mSpareDomain + "platform/store-activity/readRedDot";
        String activityCode = ConfigUtil.getGameCode(context) + "SdkRedDot";
        Map<String, String> mapParams = NetHelper.getCommonParams(context);
        mapParams.put("userId", userId);
        mapParams.put("loginSign", loginSign);
        mapParams.put("loginTimestamp", loginTimestamp);
        mapParams.put("roleId", roleId);
        mapParams.put("serverCode", serverCode);
        mapParams.put("platform", ConfigUtil.getPlatform(context));
        mapParams.put("activityCode", activityCode);
        mapParams.put("pos", pos);
        mapParams.put("gameCode", ConfigUtil.getGameCode(context));
        mapParams.put("language", ConfigUtil.getSdkLanguage(context));
        LogUtil.i(TAG, "url: " + URL + "?" + NetHelper.map2String(mapParams));
        Request.getWithoutEncrypt(context, URL, SPA_URL, NetHelper.getHeaders(context), mapParams, new Callback() {
            public void success(String code, String msg) {
                callback.onModelResult(tag, 1000, msg);
            }

            public void fail(String message) {
                callback.onModelResult(tag, 1103, message);
            }
        });
    }

    /**
     * 获取自定义积分成长信息
     *
     * @param context        上下文
     * @param tag            模块标记，和逻辑无关，用于互调
     * @param userId         玩家Id
     * @param loginSign      用户的登录sign
     * @param loginTimestamp 登录时间戳
     * @param roleId         玩家角色Id
     * @param serverCode     服务码
     * @param roleLevel      玩家等级
     * @param callback       回调函数
     */
    public static void getPointsInfo(final Context context, final int tag, String userId, String loginSign, String loginTimestamp, String roleId, String serverCode, String roleLevel, final ModelCallback callback) {
        String TAG_FUNC = "getPointsInfo";
        LogUtil.i(TAG, TAG_FUNC + ": Called!");

        // 判空
        if (callback == null) {
            LogUtil.e(TAG, TAG_FUNC + ": callback is null");
            return;
        }
        if (context == null) {
            LogUtil.e(TAG, TAG_FUNC + ": context is null");
            callback.onModelResult(tag, 1100, "context is null");
            return;
        }
        if (isDomainEmpty(context)) {
            LogUtil.e(TAG, TAG_FUNC + ": domain is empty!!!");
            callback.onModelResult(tag, 1101, "Domain is empty");
            return;
        }

        // 请求接口
        final String URL = mPreferredDomain + "platform/game-integral/getSwitchInfoAndIntegral";
        final String SPA_URL = mSpareDomain + "platform/game-integral/getSwitchInfoAndIntegral";
        // For example, game code "abc" gives "abcGameIntegral". Unlike the red-dot calls, no pos
        // is sent, but roleLevel and loginGameCode are.
        String activityCode = ConfigUtil.getGameCode(context) + "GameIntegral";
        Map<String, String> mapParams = NetHelper.getCommonParams(context);
        mapParams.put("userId", userId);
        mapParams.put("loginSign", loginSign);
        mapParams.put("loginTimestamp", loginTimestamp);
        mapParams.put("roleId", roleId);
        mapParams.put("roleLevel", roleLevel);
        mapParams.put("serverCode", serverCode);
        mapParams.put("platform", ConfigUtil.getPlatform(context));
        mapParams.put("activityCode", activityCode);
        mapParams.put("gameCode", ConfigUtil.getGameCode(context));
        // loginGameCode carries the same configured game code as gameCode.
        mapParams.put("loginGameCode", ConfigUtil.getGameCode(context));
        mapParams.put("language", ConfigUtil.getSdkLanguage(context));
        LogUtil.i(TAG, "url: " + URL + "?" + NetHelper.map2String(mapParams));
        // Results map as in the red-dot calls: 1000 with the response text, 1103 with the failure
        // message.
        Request.getWithoutEncrypt(context, URL, SPA_URL, NetHelper.getHeaders(context), mapParams, new Callback() {
            public void success(String code, String msg) {
                callback.onModelResult(tag, 1000, msg);
            }

            public void fail(String message) {
                callback.onModelResult(tag, 1103, message);
            }
        });
    }
}
