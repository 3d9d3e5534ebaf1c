/*
 * Disables a send-code button and shows the seconds left until sixty seconds after a given click
 * time, then restores its own label and enables it again.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Send-code button: for 60 s after the time given to setClickedTime it counts down and cannot be
 * pressed.
 */
public class VerificationCodeButton extends Button {

    private static final long WAIT = 60 * 1000;
    /**
     * Saved only the first time, so a second countdown restores the real label rather than a
     * seconds string.
     */
    private CharSequence mText;
    private CountDownTimer mTimer;

    public VerificationCodeButton(Context context) {
        this(context, null);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
    }

    public void setClickedTime(long clickedTime) {
        long left = clickedTime + WAIT - System.currentTimeMillis();
        // A click 20 s ago gives left = 40000 ms; a click time more than 60 s old, or later than
        // now, is ignored.
        if (left <= 0 || left > WAIT) {
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mText == null) {
            mText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division, so 39999 ms shows "39s".
                setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(mText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
