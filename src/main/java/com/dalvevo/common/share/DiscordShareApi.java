/*
 * Sends images and text to the Discord app through IntentShare under its own request code. The
 * host's onActivityResult must call onActivityResult here so the pending callback fires.
 */
package com.dalvevo.common.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Share to Discord (com.discord).
 */
public class DiscordShareApi {
    /**
     * Has to differ from the other share APIs' codes, because IntentShare keys pending callbacks
     * by request code.
     */
    private static final int REQUEST_CODE = 30103;
    private static final String PACKAGE = "com.discord";

    public static void share(Activity activity, Bitmap[] images, String text, IntentShare.Callback callback) {
        IntentShare.share(activity, REQUEST_CODE, PACKAGE, images, text, callback);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentShare.onActivityResult(REQUEST_CODE, requestCode, resultCode);
    }
}
