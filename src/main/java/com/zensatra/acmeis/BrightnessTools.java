package com.zensatra.acmeis;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Window brightness for the game, on the system's 0-255 scale.
 */
public class BrightnessTools {

    /**
     * Adds addVal (negative darkens) to the window's brightness, or to the system brightness while
     * the window follows it, keeping the result between 1 and 255.
     */
    public static void addBrightness(Activity activity, int addVal) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        int current = lp.screenBrightness < 0
                ? Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128)
                : Math.round(lp.screenBrightness * 255);
        lp.screenBrightness = Math.max(1, Math.min(255, current + addVal)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
