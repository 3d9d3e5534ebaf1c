/*
 * View side of the announcement check: receives the parsed reply, or a failure without details.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.AnnouncementBean;

public interface AnnouncementContract {

    interface View {
        void onAnnouncementSuccess(AnnouncementBean bean);

        void onAnnouncementFail();
    }
}
