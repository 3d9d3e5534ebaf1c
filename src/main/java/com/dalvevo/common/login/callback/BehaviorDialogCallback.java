/*
 * BehaviorCaptchaDialog calls at most one of these, once, on the main thread.
 */
package com.dalvevo.common.login.callback;

/**
 * 行为验证结果: 成功时带回验证 token
 */
public interface BehaviorDialogCallback {

    void onSuccess(String token);

    void onFailed();
}
