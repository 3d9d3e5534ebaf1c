/*
 * Builds a LINE share with one bitmap, a title and text. EfunSDK.efunShare joins the two with a
 * newline, or uses the text alone when the title is null.
 */
package com.talnora.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Builds Line share requests.
 */
public class EfunLineShare {

    public static EfunShareEntity getLineShareEntity(String content, String title, Bitmap bitmap, EfunShareCallback callback) {
        return new EfunShareEntity(EfunShareEntity.LINE, null, title, content, new Bitmap[]{bitmap}, callback);
    }
}
