/*
 * A TextView set up in code whose label and background are looked up by name from the type. A
 * click passes the view and the type to the HomeOnClickListener, if one is set.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.ResUtil;

/**
 * A large Home login button: the login type's drawable e_twui4_home_{type}_btn and its name.
 */
public class CharacterButton extends TextView {

    protected final String mType;
    private HomeOnClickListener mListener;

    public CharacterButton(Context context, String type) {
        this(context, type, false);
    }

    public CharacterButton(Context context, String type, boolean wide) {
        super(context);
        mType = type;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Type "google" looks up "e_twui4_login_type_google"; a missing string gives empty text.
        setText(ResUtil.getString(context, "e_twui4_login_type_" + type));
        int background = ResUtil.getDrawableId(context, "e_twui4_home_" + type + "_btn");
        // Id 0 means no such drawable, and the default background stays.
        if (background != 0) {
            setBackgroundResource(background);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setHomeOnClickListener do nothing.
                if (mListener != null) {
                    mListener.onClick(v, mType);
                }
            }
        });
    }

    public void setHomeOnClickListener(HomeOnClickListener listener) {
        mListener = listener;
    }
}
