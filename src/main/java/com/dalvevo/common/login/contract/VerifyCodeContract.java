/*
 * View callbacks for sending a code: sent, behavior verification needed, or announcement.
 */
package com.dalvevo.common.login.contract;

public interface VerifyCodeContract {

    interface View {
        void sendCodeSuccess(String msg);

        void showBehavior(String url);

        void onAnnouncement(String msg);
    }
}
