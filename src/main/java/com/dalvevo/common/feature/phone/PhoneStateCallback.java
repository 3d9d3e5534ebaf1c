/*
 * Receives the phone authentication state, or a failure message when the query fails.
 */
package com.dalvevo.common.feature.phone;

/**
 * 手机认证状态查询结果
 */
public interface PhoneStateCallback {

    void isAuthPhone(boolean isAuthPhone);

    void checkFail(String message);
}
