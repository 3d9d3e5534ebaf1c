/*
 * Wraps three payment server calls. Channel menus and gift recommendations go through the private
 * get helper to the efunPlatformPreferredUrl domain, while points info is delegated to
 * EfeActivityModel. Each public method adds its own fields to the common parameter map and decodes
 * the reply body into a result bean with GsonUtil. A null bean, a transport failure, or for points
 * a code other than 1000 ends in onFailed; otherwise onSuccess receives the bean.
 */
package com.dalvevo.common.pay;

import android.content.Context;

import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pay.bean.ChannelMenusResult;
import com.dalvevo.common.pay.bean.GiftRecommendResult;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.bean.PointsResult;
import com.dalvevo.core.helper.NetHelper;
import com.dalvevo.core.model.EfeActivityModel;
import com.dalvevo.core.model.ModelCallback;
import com.dalvevo.core.net.Request;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.Map;

/**
 * 支付相关接口: 渠道菜单、礼包推荐、积分. 回调都在主线程
 */
public class PurchaseHelper {

    private static final String TAG = "PurchaseHelper";

    /**
     * Receives the decoded menus, or a message when the request fails or the body does not decode.
     */
    public interface ChannelMenusCallback {
        void onSuccess(ChannelMenusResult result);

        void onFailed(String msg);
    }

    /**
     * On failure, onFailed receives the raw reply json rather than a composed message.
     */
    public interface PointsCallback {
        void onSuccess(PointsResult result);

        void onFailed(String msg);
    }

    /**
     * Receives the decoded recommendation, or a message when the request fails or the body does
     * not decode.
     */
    public interface GiftRecommendCallback {
        void onSuccess(GiftRecommendResult result);

        void onFailed(String msg);
    }

    /**
     * 商品可用的支付渠道
     */
    public static void getChannelMenus(Context context, PayEntity entity, final ChannelMenusCallback callback) {
        LogUtil.i(TAG, "getChannelMenus: Called!");
        // Starts from the common parameters and adds the entity's user, role and product fields.
        // Values are put as they are, with no null-to-empty mapping as PlatformHelper.request
        // does.
        Map<String, String> params = NetHelper.getCommonParams(context);
        params.put("userId", entity.getUserId());
        params.put("loginSign", entity.getLoginSign());
        params.put("loginTimestamp", entity.getLoginTimestamp());
        params.put("serverCode", entity.getServerCode());
        params.put("roleId", entity.getRoleId());
        params.put("roleLevel", entity.getRoleLevel());
        params.put("productId", entity.getProductId());
        params.put("payMoney", entity.getPayMoney());
        params.put("currency", entity.getCurrency());
        params.put("productName", entity.getProductName());
        params.put("productDesc", entity.getProductDesc());
        get(context, "pay/channelMenus", params, new Reply() {
            @Override
            public void onReply(String body) {
                ChannelMenusResult result = GsonUtil.fromJson(body, ChannelMenusResult.class);
                if (result == null) {
                    callback.onFailed("bad reply: " + body);
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * 礼包推荐: 当前推荐位 (pointArea) 是否展示礼包
     */
    public static void getGiftRecommend(Context context, String pointArea, String userId, String loginSign,
            String loginTimestamp, String serverCode, String roleId, String roleLevel,
            final GiftRecommendCallback callback) {
        LogUtil.i(TAG, "getGiftRecommend: Called!");
        Map<String, String> params = NetHelper.getCommonParams(context);
        // pointArea names the recommendation slot being checked. The other values identify the
        // logged-in user and role.
        params.put("pointArea", pointArea);
        params.put("userId", userId);
        params.put("loginSign", loginSign);
        params.put("loginTimestamp", loginTimestamp);
        params.put("serverCode", serverCode);
        params.put("roleId", roleId);
        params.put("roleLevel", roleLevel);
        get(context, "pay/giftRecommend", params, new Reply() {
            @Override
            public void onReply(String body) {
                GiftRecommendResult result = GsonUtil.fromJson(body, GiftRecommendResult.class);
                if (result == null) {
                    callback.onFailed("bad reply: " + body);
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * 积分开关与余额
     */
    public static void getPointsInfo(Context context, String userId, String loginSign, String loginTimestamp,
            String roleId, String serverCode, String roleLevel, final PointsCallback callback) {
        LogUtil.i(TAG, "getPointsInfo: Called!");
        // The tag argument comes back in onModelResult, where it is ignored, so the 0 passed here
        // has no effect in this method.
        EfeActivityModel.getPointsInfo(context, 0, userId, loginSign, loginTimestamp, roleId, serverCode, roleLevel,
                new ModelCallback() {
                    @Override
                    public void onModelResult(int tag, int code, String json) {
                        // Decoding is tried only for code 1000. For example, code 1001 gives null,
                        // and json is passed unchanged to onFailed.
                        PointsResult result = code == 1000 ? GsonUtil.fromJson(json, PointsResult.class) : null;
                        if (result == null) {
                            callback.onFailed(json);
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Separates a delivered body from a transport failure, so each public method decides itself
     * what counts as a failed reply.
     */
    private interface Reply {
        void onReply(String body);

        void onFailed(String msg);
    }

    /**
     * The domain lookup always ends with "/", so path is relative, for example "pay/channelMenus".
     * Without a table entry, the SDK server address is used.
     */
    private static void get(Context context, String path, Map<String, String> params, final Reply reply) {
        String url = DomainHelper.getDomain(context, "efunPlatformPreferredUrl") + path;
        Request.getWithoutEncrypt(context, url, null, NetHelper.getHeaders(context), params, new Callback() {
            public void success(String code, String body) {
                // The transport code argument is ignored, and the body goes straight to the Reply.
                reply.onReply(body);
            }

            public void fail(String msg) {
                // url is read inside the anonymous class, so it must stay effectively final.
                LogUtil.e(TAG, "get: " + url + " failed: " + msg);
                reply.onFailed(msg);
            }
        });
    }
}
