/*
 * View callbacks for automatic login: success with the reply, failure with a message, or
 * announcement text.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.LoginResultBean;

public interface AutoLoginContract {

    interface View {
        void loginSucceed(LoginResultBean bean);

        void loginFail(String msg);

        void onAnnouncement(String msg);
    }
}
