/*
 * Shared string constants, here the purpose value for login verification codes.
 */
package com.dalvevo.tw.login.helper;

public class Constants {

    public static class VerifyCodePurpose {
        public static final String PURPOSE_LOGIN = "LOGIN";
    }
}
