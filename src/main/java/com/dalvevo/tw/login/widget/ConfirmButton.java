/*
 * Button inflated from layout attributes that shows its text in the case given instead of all
 * caps.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ConfirmButton extends Button {

    public ConfirmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
    }
}
