package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.BaseUserInfoResponse;

public interface ForgotPasswordContract {

    interface View {
        void changeSucceed();

        /**
         * The phone and email bound to the account asked for by getBindState.
         */
        void handleBindState(BaseUserInfoResponse res);
    }
}
