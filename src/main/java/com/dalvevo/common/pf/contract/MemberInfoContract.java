package com.dalvevo.common.pf.contract;

import com.dalvevo.common.pf.bean.MemberInfo;

/**
 * Page side of MemberInfoPresenter; receives the parsed member info.
 */
public interface MemberInfoContract {

    interface View {
        void setMemberInfo(MemberInfo memberInfo);
    }
}
