/*
 * Message dialog listing the account, password and user id on separate lines, with labels from
 * string resources. Its single confirm button only dismisses it, and nothing is reported back to
 * the caller.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.view.View;

import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.MessageDialog;

/**
 * Shows the account a guest was bound to, so the player can note it.
 */
public class GuestDialog extends MessageDialog {

    public GuestDialog(Activity activity, String account, String password, String userId) {
        super(activity);
        setMessage(ResUtil.getString(activity, "e_twui4_account") + ": " + account + "\n"
                + ResUtil.getString(activity, "e_twui4_password") + ": " + password + "\nID: " + userId);
        singleButton(ResUtil.getString(activity, "e_twui4_confirm"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
