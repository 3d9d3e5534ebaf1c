package com.dalvevo.common.login.contract;

public interface BindEmailContract {

    interface View {
        /**
         * The account already has an email; the argument is that address.
         */
        void emailBound(String email);

        void emailBindSucceed(String msg);

        /**
         * Account and password are right and the email is free: a code may be sent.
         */
        void verifySucceed();

        void otherAccountBound(String msg);
    }
}
