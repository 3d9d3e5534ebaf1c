/*
 * Outcome of the login announcement: either login may go on or the flow should end.
 */
package com.dalvevo.tw.login.callback;

public interface LoginAnnouncementCallback {
    void onAllowLogin();

    void onFinish();
}
