package com.dalvevo.third;

import android.app.Activity;
import android.content.Intent;

import com.dalvevo.util.LogUtil;

/**
 * Honor sign-in. The SDK starts no Honor page, so no result of its own comes back here.
 */
public class HonorProxy {
    private static final String TAG = "HonorProxy";

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult: Called! " + requestCode);
    }
}
