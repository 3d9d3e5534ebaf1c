/*
 * Runs the personal-center requests: point balance, bind-gift claims, avatar upload, icon update
 * and phone unbind. Each goes through PlatformHelper.request with name and value argument pairs.
 * Replies reach the view only while mView is non-null. Failures are reported in three ways: a null
 * or failure result passed to the view, a toast, or nothing at all for the icon update.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.login.presenter.BasePresenter;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.PointSurplus;
import com.dalvevo.common.pf.contract.PersonMeContract;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.okhttp.Callback;

/**
 * 个人中心：点数、绑定礼包、头像、解绑手机
 */
public class PersonMePresenter extends BasePresenter<PersonMeContract.View> {

    public void pointSurplus(String uid, String sign, String timestamp) {
        // Failure is reported by passing null to setPointSurplus, not by a toast.
        PlatformHelper.request(getContext(), "platform/point/surplus", false, new Callback() {
            public void success(String code, String body) {
                if (mView != null) {
                    mView.setPointSurplus(GsonUtil.fromJson(body, PointSurplus.class));
                }
            }

            public void fail(String msg) {
                if (mView != null) {
                    mView.setPointSurplus(null);
                }
            }
        }, "uid", uid, "sign", sign, "timestamp", timestamp);
    }

    /**
     * These two wrappers only fix the type string; the same string later decides which view
     * callback gets the result.
     */
    public void getBindPhoneGift(String uid, String sign, String timestamp, String roleId, String roleName, String serverCode) {
        getBindGift("phone", uid, sign, timestamp, roleId, roleName, serverCode);
    }

    public void getBindEmailGift(String uid, String sign, String timestamp, String roleId, String roleName, String serverCode) {
        getBindGift("email", uid, sign, timestamp, roleId, roleName, serverCode);
    }

    /**
     * type is final so the anonymous callback can read it. It is sent as the "type" parameter and,
     * in result, picks the phone or email view method. Any value other than "phone" lands on the
     * email callback.
     */
    private void getBindGift(final String type, String uid, String sign, String timestamp, String roleId,
                             String roleName, String serverCode) {
        PlatformHelper.request(getContext(), "platform/gift/bind", false, new Callback() {
            public void success(String code, String body) {
                result(GsonUtil.fromJson(body, CommonResult.class));
            }

            public void fail(String msg) {
                // Turning the failure text into a CommonResult lets both paths share the single
                // result method below.
                result(PlatformHelper.failResult(msg, CommonResult.class));
            }

            private void result(CommonResult result) {
                // A null result from either path is dropped, so in that case the view gets no
                // callback at all.
                if (mView == null || result == null) {
                    return;
                }
                if ("phone".equals(type)) {
                    mView.setGetBindPhoneGiftResult(result.getCode(), result.getMessage());
                } else {
                    mView.setGetBindEmailGiftResult(result.getCode(), result.getMessage());
                }
            }
        }, "type", type, "uid", uid, "sign", sign, "timestamp", timestamp, "roleId", roleId, "roleName", roleName,
                "serverCode", serverCode);
    }

    public void imageUploadByChar(String platform, String name, String data, String uid, String sign,
                                  String timestamp, String version) {
        // Unlike CsAskPresenter's upload, a failure here only shows a toast and the view is not
        // called.
        PlatformHelper.request(getContext(), "platform/upload/imageByChar", true, new Callback() {
            public void success(String code, String body) {
                if (mView != null) {
                    mView.setImageUpLoadResult(GsonUtil.fromJson(body, ImageUpLoad.class));
                }
            }

            public void fail(String msg) {
                toast(msg);
            }
        }, "platform", platform, "name", name, "data", data, "uid", uid, "sign", sign, "timestamp", timestamp,
                "version", version);
    }

    /**
     * 只通知服务器，不回调页面
     */
    public void memberUpdateIcon(String token, String url) {
        PlatformHelper.request(getContext(), "platform/member/updateIcon", false, new Callback() {
            // The reply is ignored; a failed update is neither retried nor reported.
            public void success(String code, String body) {
            }

            public void fail(String msg) {
            }
        }, "token", token, "icon", url);
    }

    /**
     * @param phone "区号-号码"
     */
    public void unbindAccount(String phone, String vcode) {
        // Unlike the other requests, the user id and access token come from DataHelper's stored
        // login data, read at call time, not from arguments.
        PlatformHelper.request(getContext(), "platform/member/unbindPhone", false, new Callback() {
            public void success(String code, String body) {
                if (mView != null) {
                    mView.setUnbindAccount(GsonUtil.fromJson(body, CommonResult.class));
                }
            }

            public void fail(String msg) {
                // Failure only shows a toast, so setUnbindAccount is called only on success.
                toast(msg);
            }
        }, "phone", phone, "vcode", vcode, "userId", DataHelper.getLoginUserId(getContext()),
                "accessToken", DataHelper.getAccessToken(getContext()));
    }
}
