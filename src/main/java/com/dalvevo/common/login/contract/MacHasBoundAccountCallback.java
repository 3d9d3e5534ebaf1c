/*
 * Receives the full user info reply on success, or a failure message.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.BaseUserInfoResponse;

/**
 * Mac 帐号绑定状态查询结果
 */
public interface MacHasBoundAccountCallback {

    void onSuccess(BaseUserInfoResponse response);

    void onFailed(String msg);
}
