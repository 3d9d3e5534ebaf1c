/*
 * Receives a Home button's click together with that button's login type string.
 */
package com.dalvevo.tw.login.helper;

import android.view.View;

public interface HomeOnClickListener {
    void onClick(View v, String type);
}
