/*
 * Shares images and text to the LINE app through IntentShare. The host's onActivityResult must
 * forward results here so the waiting callback is answered and removed.
 */
package com.dalvevo.common.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Share to LINE (jp.naver.line.android).
 */
public class LineShareApi {
    /**
     * Must stay unique among the share codes, because IntentShare keys its pending callbacks by
     * request code.
     */
    private static final int REQUEST_CODE = 30101;
    private static final String PACKAGE = "jp.naver.line.android";

    public static void share(Activity activity, Bitmap[] images, String text, IntentShare.Callback callback) {
        IntentShare.share(activity, REQUEST_CODE, PACKAGE, images, text, callback);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentShare.onActivityResult(REQUEST_CODE, requestCode, resultCode);
    }
}
