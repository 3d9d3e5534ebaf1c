package com.zensatra.acmeis;

import android.app.Activity;

/**
 * Holds the game activity for the user service, which this build leaves switched off.
 */
public class UserServiceUtil {
    private static Activity activity;

    public static void setActivity(Activity activity) {
        UserServiceUtil.activity = activity;
    }
}
