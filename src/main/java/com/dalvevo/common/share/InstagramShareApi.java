/*
 * Shares images and text to the Instagram app through IntentShare. The host's onActivityResult has
 * to forward results here so the pending callback gets its result.
 */
package com.dalvevo.common.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Share to Instagram (com.instagram.android).
 */
public class InstagramShareApi {
    /**
     * Kept apart from the other share codes, because IntentShare stores one pending callback per
     * request code.
     */
    private static final int REQUEST_CODE = 30102;
    private static final String PACKAGE = "com.instagram.android";

    public static void share(Activity activity, Bitmap[] images, String text, IntentShare.Callback callback) {
        IntentShare.share(activity, REQUEST_CODE, PACKAGE, images, text, callback);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentShare.onActivityResult(REQUEST_CODE, requestCode, resultCode);
    }
}
