/*
 * Not cancelable, so its one button is the only way out. The content and the allow-login flag both
 * come from bean.getData(). On a press the dialog dismisses first, then an allowLogin of 0 calls
 * onFinish and any other value calls onAllowLogin.
 */
package com.dalvevo.tw.login.dialog;

import android.content.Context;
import android.view.View;

import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.tw.login.callback.LoginAnnouncementCallback;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.MessageDialog;

/**
 * The login announcement; when it does not allow login its button ends with onFinish.
 */
public class LoginAnnouncementDialog extends MessageDialog {

    public LoginAnnouncementDialog(Context context, final AnnouncementBean bean, final LoginAnnouncementCallback callback) {
        super(context);
        setCancelable(false);
        setMessage(bean.getData().getContent());
        singleButton(ResUtil.getString(context, "e_twui4_confirm"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (bean.getData().getAllowLogin() == 0) {
                    callback.onFinish();
                } else {
                    callback.onAllowLogin();
                }
            }
        });
    }
}
