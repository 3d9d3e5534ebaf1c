/*
 * Requests the login announcement and maps the whole reply onto AnnouncementBean. The view gets
 * onAnnouncementSuccess only when the reply's code is e1000. It gets onAnnouncementFail for a
 * failed request, a body that is not a JSON object, or any other code.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.login.contract.AnnouncementContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;

public class AnnouncementPresenter extends BasePresenter<AnnouncementContract.View> {

    public void loginAnnouncement() {
        LoginModel.loginAnnouncement(getContext(), 8, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                AnnouncementBean bean = fromJson(parse(code, resultJson), AnnouncementBean.class);
                if (mView == null) {
                    return;
                }
                if (bean != null && "e1000".equals(bean.getCode())) {
                    mView.onAnnouncementSuccess(bean);
                } else {
                    mView.onAnnouncementFail();
                }
            }
        });
    }
}
