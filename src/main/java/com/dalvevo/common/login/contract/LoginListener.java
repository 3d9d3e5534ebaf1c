package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.LoginResultBean;

/**
 * Hears how the login screens ended.
 */
public interface LoginListener {
    void onSuccess(LoginResultBean result);

    void onCancel();
}
