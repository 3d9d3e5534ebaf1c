/*
 * Builds a Discord image share holding one bitmap, with no title or text. EfunSDK.efunShare routes
 * it to the Discord share API.
 */
package com.talnora.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunSubShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Builds Discord share requests.
 */
public class EfunDiscordShare {

    public static EfunShareEntity getDiscordImageShareEntity(Bitmap bitmap, EfunShareCallback callback) {
        return new EfunShareEntity(EfunShareEntity.DISCORD, EfunSubShareType.DISCORD_IMAGE, null, null, new Bitmap[]{bitmap}, callback);
    }
}
