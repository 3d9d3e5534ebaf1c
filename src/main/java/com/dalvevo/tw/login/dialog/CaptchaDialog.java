/*
 * Dialog asking for a verification code sent to a phone or email address. The message wording is
 * picked by type, with contact filled into the format string, and a send button sits under the
 * input. It does no network work itself: all three buttons only call the listener set through
 * setOnClickListener, and presses before one is set do nothing. Since it is not cancelable, the
 * back key cannot close it.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.tw.login.widget.VerificationCodeButton;

/**
 * Confirms a new device with a code sent to contact ("phone" or "email" is the type).
 */
public class CaptchaDialog extends MessageDialog {

    public interface OnClickListener {
        void onCancel();

        void onConfirm(String code);

        void onSend();
    }

    private OnClickListener mListener;
    private final VerificationCodeButton mSendButton;

    public CaptchaDialog(Activity activity, String contact, String type) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(activity);
        // Any type other than "phone", including null, gets the email wording.
        message.setText(String.format(ResUtil.getString(activity, "phone".equals(type) ? "e_twui4_d_phone" : "e_twui4_d_email"), contact));
        layout.addView(message);
        final EditText input = new EditText(activity);
        input.setHint(ResUtil.getString(activity, "e_twui4_verify_hint"));
        layout.addView(input);
        mSendButton = new VerificationCodeButton(activity);
        mSendButton.setText(ResUtil.getString(activity, "e_twui4_verify"));
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSend();
                }
            }
        });
        layout.addView(mSendButton);
        setMessageView(layout);
        setCancelable(false);
        setLeftButton(ResUtil.getString(activity, "e_twui4_pd_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        setRightButton(ResUtil.getString(activity, "e_twui4_confirm"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The trimmed text is passed on even when empty, so checking it is left to the
                    // listener.
                    mListener.onConfirm(input.getText().toString().trim());
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Hands the time of a send on to the send button.
     */
    public void setClickedTime(long time) {
        mSendButton.setClickedTime(time);
    }
}
