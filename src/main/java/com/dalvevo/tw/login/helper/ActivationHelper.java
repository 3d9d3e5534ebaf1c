package com.dalvevo.tw.login.helper;

import android.content.Context;

/**
 * Whether this install must be activated before login.
 */
public class ActivationHelper {

    public static boolean isNeedActivation(Context context) {
        return false;
    }
}
