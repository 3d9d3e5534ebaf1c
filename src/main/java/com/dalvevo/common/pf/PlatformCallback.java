/*
 * Three nested callback types receive PlatformHelper results. The menu callback takes only a bean,
 * the floating-button and member-info callbacks take a bean plus a timestamp, and every onFail
 * takes a message.
 */
package com.dalvevo.common.pf;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.FloatingButtons;
import com.dalvevo.common.pf.bean.MemberInfo;

/**
 * 平台接口回调；createTime 原样带回请求时传入的值
 */
public interface PlatformCallback {

    interface CdkgCallback {
        /**
         * bean can be null, because cdkg passes the GsonUtil result on without a check.
         */
        void onSuccess(CdkgBean bean);

        void onFail(String msg);
    }

    interface FloatingButtonCallback {
        void onSuccess(FloatingButtons buttons, long createTime);

        void onFail(String msg);
    }

    interface MemberInfoCallback {
        void onSuccess(MemberInfo info, long createTime);

        void onFail(String msg);
    }
}
