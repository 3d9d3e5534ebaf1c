/*
 * Builds a titleless dialog in code: a white, padded vertical column with a message area on top
 * and a row of two buttons below. Both buttons start hidden and become visible only once a caller
 * gives them text and a listener, so the dialog can show one, two or no buttons. Each button has a
 * pressed and a normal background color. The constructor sets a default pair for each, and callers
 * may replace them.
 */
package com.dalvevo.tw.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message (or a view) with one or two buttons below it.
 */
public class MessageDialog extends Dialog {

    /**
     * Holds one child at a time, because setMessageView clears it before adding, so the last
     * message set is the one shown.
     */
    private final FrameLayout mMessageLayout;
    private final Button mLeftButton;
    private final Button mRightButton;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels, truncated; at density 2.0 this is 32 px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        mMessageLayout = new FrameLayout(context);
        root.addView(mMessageLayout);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        mLeftButton = newButton(context, buttons);
        mRightButton = newButton(context, buttons);
        setButtonBackgroundColor(mLeftButton, "#7d7d7d", "#9e9e9e");
        setButtonBackgroundColor(mRightButton, "#3991de", "#56a7ed");
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Width 0 with weight 1 makes the visible buttons share the row equally; a GONE button takes
     * no space, so a lone visible button spans the whole row.
     */
    private static Button newButton(Context context, LinearLayout parent) {
        Button button = new Button(context);
        button.setAllCaps(false);
        button.setTextColor(Color.WHITE);
        button.setVisibility(View.GONE);
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setMessage(String message) {
        TextView textView = new TextView(getContext());
        textView.setText(message);
        textView.setTextColor(Color.DKGRAY);
        setMessageView(textView);
    }

    public void setMessageView(View view) {
        mMessageLayout.removeAllViews();
        mMessageLayout.addView(view);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        setButton(mLeftButton, text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setButton(mRightButton, text, listener);
    }

    /**
     * One button across the whole width.
     */
    public void singleButton(String text, View.OnClickListener listener) {
        // Hides the left button even if it was shown before, then shows the right one, which by
        // its weight then fills the row.
        mLeftButton.setVisibility(View.GONE);
        setButton(mRightButton, text, listener);
    }

    private static void setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public void setLeftButtonBackgroundColor(String normal, String pressed) {
        setButtonBackgroundColor(mLeftButton, normal, pressed);
    }

    public void setRightButtonBackgroundColor(String normal, String pressed) {
        setButtonBackgroundColor(mRightButton, normal, pressed);
    }

    /**
     * Color strings go through Color.parseColor, which throws IllegalArgumentException on text it
     * cannot parse.
     */
    private static void setButtonBackgroundColor(Button button, String normal, String pressed) {
        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setColor(Color.parseColor(pressed));
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.parseColor(normal));
        // The pressed state must be added before the empty state set: the list takes the first
        // matching entry and the empty set matches every state, so reversing them would never show
        // the pressed color.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{}, normalDrawable);
        button.setBackground(drawable);
    }

    public Button getLeftButton() {
        return mLeftButton;
    }

    public Button getRightButton() {
        return mRightButton;
    }
}
