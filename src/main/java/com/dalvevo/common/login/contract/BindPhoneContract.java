package com.dalvevo.common.login.contract;

public interface BindPhoneContract {

    interface View {
        /**
         * The account already has a phone; the argument is that phone, masked.
         */
        void phoneBound(String maskPhone);

        void phoneBindSucceed(String msg);

        /**
         * Account and password are right and the phone is free: a code may be sent.
         */
        void verifySucceed();

        void otherAccountBound(String msg);
    }
}
