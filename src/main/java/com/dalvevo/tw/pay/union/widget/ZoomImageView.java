/*
 * Image view that shrinks to 92% while pressed and returns to full size on release or cancel.
 */
package com.dalvevo.tw.pay.union.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 按下时缩小、松开时还原的图片按钮
 */
@SuppressLint("AppCompatCustomView")
public class ZoomImageView extends ImageView {

    private static final float PRESSED_SCALE = 0.92f;

    public ZoomImageView(Context context) {
        super(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Move events leave the scale unchanged; scaling is about the view's pivot, which defaults
        // to its center, so a 100 px image draws at 92 px.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(PRESSED_SCALE);
                setScaleY(PRESSED_SCALE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
            default:
                break;
        }
        // Calling through keeps normal click handling, so click listeners still fire.
        return super.onTouchEvent(event);
    }
}
