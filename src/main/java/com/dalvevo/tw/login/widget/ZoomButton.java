/*
 * CharacterButton built from the given type and false, with its text fixed at 9 sp.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.util.TypedValue;

/**
 * A small Home login icon.
 */
public class ZoomButton extends CharacterButton {

    public ZoomButton(Context context, String type) {
        super(context, type, false);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
    }
}
