package com.dalvevo.template.feature.download;

import android.app.Activity;

import com.dalvevo.util.LogUtil;

/**
 * Downloads the SDK runs for the game. None is started in this build, so there is nothing to stop
 * when the activity goes.
 */
public class DownloadTemplate {
    private static final String TAG = "DownloadTemplate";

    public static void onDestroy(Activity activity) {
        LogUtil.i(TAG, "onDestroy: Called!");
    }
}
