/*
 * Wraps the listener for a logout. The listener is fixed at construction and can be read back but
 * not replaced.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.EfunLogoutListener;

/**
 * Logout request.
 */
public class EfunLogoutEntity {
    private EfunLogoutListener logoutListener;

    public EfunLogoutEntity(EfunLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public EfunLogoutListener getLogoutListener() {
        return logoutListener;
    }
}
