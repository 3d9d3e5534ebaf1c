package com.talnora.platform.login.comm.callback;

/**
 * Called once the user is logged out.
 */
public interface EfunLogoutListener {
    void afterLogout();
}
