package com.dalvevo.common.login.contract;

/**
 * Third-party login answers the same way as the account login.
 */
public interface ThirdLoginContract {

    interface View extends LoginContract.View {
    }
}
