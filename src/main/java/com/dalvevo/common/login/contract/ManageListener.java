package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.LoginResultBean;

/**
 * Hears how the account manager ended: a new login, or closed without one.
 */
public interface ManageListener {
    void onSuccess(LoginResultBean result);

    void onCancel();
}
