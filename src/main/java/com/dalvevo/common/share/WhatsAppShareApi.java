package com.dalvevo.common.share;

import android.content.Intent;

/**
 * Share to WhatsApp (com.whatsapp); the game's share calls don't offer it, so only its results are
 * listened for.
 */
public class WhatsAppShareApi {
    private static final int REQUEST_CODE = 30104;

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentShare.onActivityResult(REQUEST_CODE, requestCode, resultCode);
    }
}
