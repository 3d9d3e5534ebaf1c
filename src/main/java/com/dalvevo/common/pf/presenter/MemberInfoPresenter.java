/*
 * Fetches member info through PlatformHelper.getMemberInfo and relays only the MemberInfo to the
 * view, dropping the createTime the callback also supplies.
 */
package com.dalvevo.common.pf.presenter;

import android.app.Activity;

import com.dalvevo.common.login.presenter.BasePresenter;
import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.contract.MemberInfoContract;

/**
 * 会员信息；请求失败时回调 null
 */
public class MemberInfoPresenter extends BasePresenter<MemberInfoContract.View> {

    public void getMemberInfo(String version, String loginType, String roleId, String serverCode,
                              String sign, String timestamp, String uid) {
        // The cast requires the presenter's context to be an Activity; any other context throws
        // ClassCastException here.
        PlatformHelper.getMemberInfo((Activity) getContext(), version, loginType, roleId, serverCode, sign, timestamp, uid,
                0, new PlatformCallback.MemberInfoCallback() {
                    @Override
                    public void onSuccess(MemberInfo info, long createTime) {
                        if (mView != null) {
                            mView.setMemberInfo(info);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (mView != null) {
                            // null is the view's only sign of failure; the message text is
                            // dropped.
                            mView.setMemberInfo(null);
                        }
                    }
                });
    }
}
