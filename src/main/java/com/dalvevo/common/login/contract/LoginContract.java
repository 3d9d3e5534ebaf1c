/*
 * View callbacks for account login: success or failure, a captcha image, a behavior verification
 * URL, account cancellation with its undo token and undo result, announcements, blocked accounts
 * and wrong passwords.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.LoginResultBean;

public interface LoginContract {

    interface View {
        void loginSucceed(LoginResultBean bean);

        void loginFailed(String msg);

        void showCaptcha();

        void loadCaptcha(byte[] bytes);

        void showBehavior(String url);

        void accountCancel(String code, String msg, String undoToken);

        void undoCancelSucceed(String msg);

        void undoCancelFailed(String msg);

        void onAnnouncement(String msg);

        void onAccountBlocked(String msg);

        void onPasswordWrong(String msg);
    }
}
