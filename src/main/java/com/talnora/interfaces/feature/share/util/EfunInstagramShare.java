/*
 * Builds an Instagram share holding one bitmap, with no sub type, title or text.
 */
package com.talnora.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Builds Instagram share requests.
 */
public class EfunInstagramShare {

    public static EfunShareEntity getInstagramShareEntity(Bitmap bitmap, EfunShareCallback callback) {
        return new EfunShareEntity(EfunShareEntity.INSTAGRAM, null, null, null, new Bitmap[]{bitmap}, callback);
    }
}
