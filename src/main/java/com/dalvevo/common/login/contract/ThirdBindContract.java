/*
 * On success the view receives the message plus the account and password.
 */
package com.dalvevo.common.login.contract;

public interface ThirdBindContract {

    interface View {
        void bindSucceed(String msg, String account, String password);

        void bindFailed(String msg);
    }
}
