package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.view.View;

import com.dalvevo.tw.login.helper.ResUtil;

/**
 * Tells why the storage permission is asked before the system asks; its button cancels it, and the
 * caller's cancel listener then asks.
 */
public class PrePermissionDialog extends MessageDialog {

    public PrePermissionDialog(Context context) {
        super(context);
        setMessage(ResUtil.getString(context, "e_twui4_pd_deny_content"));
        singleButton(ResUtil.getString(context, "e_twui4_pd_goon"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }
}
