/*
 * Sends the customer-service requests through PlatformHelper.request and hands each parsed reply
 * to the attached view. Request parameters are passed as alternating name and value arguments.
 * Each callback checks mView first, so a reply that arrives with no view attached is dropped.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.login.presenter.BasePresenter;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.GameServerRole;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.contract.CsAskContract;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.okhttp.Callback;

/**
 * 客服提问：角色列表、图片上传、提交问题
 */
public class CsAskPresenter extends BasePresenter<CsAskContract.View> {

    public void findGameServerRole(String version, String serverCode, String sign, String timestamp, String uid) {
        // A failed role lookup only shows a toast; the view gets no callback, so it must not wait
        // on one to leave a loading state.
        PlatformHelper.request(getContext(), "platform/cs/gameServerRole", false, new Callback() {
            public void success(String code, String body) {
                if (mView != null) {
                    // Whatever GsonUtil.fromJson returns is passed straight on, null included.
                    mView.setGameServerRole(GsonUtil.fromJson(body, GameServerRole.class));
                }
            }

            public void fail(String msg) {
                toast(msg);
            }
        }, "version", version, "serverCode", serverCode, "sign", sign, "timestamp", timestamp, "uid", uid);
    }

    /**
     * 每次调用都回调一次结果，失败时结果只有 message
     */
    public void imageUploadByChar(String platform, String name, String data, String uid, String sign,
                                  String timestamp, String version) {
        PlatformHelper.request(getContext(), "platform/upload/imageByChar", true, new Callback() {
            public void success(String code, String body) {
                ImageUpLoad upLoad = GsonUtil.fromJson(body, ImageUpLoad.class);
                if (mView != null) {
                    // When the body doesn't parse, the raw body is wrapped by
                    // PlatformHelper.failResult instead of handing the view null.
                    mView.setImageUpLoadResult(upLoad != null ? upLoad : PlatformHelper.failResult(body, ImageUpLoad.class));
                }
            }

            public void fail(String msg) {
                if (mView != null) {
                    mView.setImageUpLoadResult(PlatformHelper.failResult(msg, ImageUpLoad.class));
                }
            }
        }, "platform", platform, "name", name, "data", data, "uid", uid, "sign", sign, "timestamp", timestamp,
                "version", version);
    }

    /**
     * abstractText is sent under the key "abstract", because abstract is a Java keyword and cannot
     * be a parameter name.
     */
    public void csCreate(String email, String phone, String imgUrls, String problemType, String abstractText,
                         String content, String roleId, String roleName, String serverCode, String token, String wechat) {
        PlatformHelper.request(getContext(), "platform/cs/create", true, new Callback() {
            public void success(String code, String body) {
                if (mView != null) {
                    mView.csCreateResult(GsonUtil.fromJson(body, CommonResult.class));
                }
            }

            // Create failures go to createFailed as plain text, not as a result object like the
            // upload path uses.
            public void fail(String msg) {
                if (mView != null) {
                    mView.createFailed(msg);
                }
            }
        }, "email", email, "phone", phone, "imgUrls", imgUrls, "problemType", problemType, "abstract", abstractText,
                "content", content, "roleId", roleId, "roleName", roleName, "serverCode", serverCode, "token", token,
                "wechat", wechat);
    }
}
