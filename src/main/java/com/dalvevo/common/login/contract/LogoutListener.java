/*
 * Notified when the user logs out; the call carries no data.
 */
package com.dalvevo.common.login.contract;

public interface LogoutListener {
    void onLogout();
}
