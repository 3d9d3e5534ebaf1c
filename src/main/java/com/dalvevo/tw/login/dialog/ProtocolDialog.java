/*
 * Message dialog built in code with a title line above a WebView that loads url. The left and
 * right buttons dismiss the dialog and then report onDisagree or onAgree. Any other cancel, such
 * as the back key, reports onCancel. Since dismiss does not fire the cancel listener, each close
 * reports exactly one of the three outcomes.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.MessageDialog;

/**
 * Shows a terms page; the user agrees or disagrees.
 */
public class ProtocolDialog extends MessageDialog {

    public interface CallBack {
        void onAgree();

        void onDisagree();

        void onCancel();
    }

    public ProtocolDialog(Activity activity, String title, String url, final CallBack callBack) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        layout.addView(titleView);
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        // The 600 height is in pixels, so the page area varies with screen density.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600));
        setMessageView(layout);
        setLeftButton(ResUtil.getString(activity, "e_twui4_d_protocol_left"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.onDisagree();
            }
        });
        setRightButton(ResUtil.getString(activity, "e_twui4_d_protocol_agree_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.onAgree();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onCancel();
            }
        });
    }
}
