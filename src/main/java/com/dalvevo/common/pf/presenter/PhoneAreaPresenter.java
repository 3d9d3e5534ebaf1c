/*
 * Loads the area codes for the given platform key and hands the parsed PhoneArea to the view when
 * one is attached.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.login.presenter.BasePresenter;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.PhoneArea;
import com.dalvevo.common.pf.contract.PhoneAreaContract;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.okhttp.Callback;

/**
 * 手机区号列表；请求失败时回调 null，页面使用内置区号
 */
public class PhoneAreaPresenter extends BasePresenter<PhoneAreaContract.View> {

    public void getAreaCode(String platform) {
        PlatformHelper.request(getContext(), "platform/areaCode", false, new Callback() {
            public void success(String code, String body) {
                if (mView != null) {
                    mView.setAreaCode(GsonUtil.fromJson(body, PhoneArea.class));
                }
            }

            public void fail(String msg) {
                if (mView != null) {
                    // If fromJson ever yields null, the view cannot tell that case apart from this
                    // failed request.
                    mView.setAreaCode(null);
                }
            }
        }, "platform", platform);
    }
}
