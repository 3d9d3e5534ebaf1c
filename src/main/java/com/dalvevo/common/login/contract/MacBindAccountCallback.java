/*
 * Reports only whether binding succeeded, with no message or code.
 */
package com.dalvevo.common.login.contract;

/**
 * Mac 帐号绑定结果
 */
public interface MacBindAccountCallback {

    void onSuccess();

    void onFail();
}
