/*
 * View callback for a completed account bind, given the server's message.
 */
package com.dalvevo.common.login.contract;

public interface BindContract {

    interface View {
        void bindSucceed(String msg);
    }
}
