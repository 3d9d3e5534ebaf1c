/*
 * Builds a Facebook image share using the caller's bitmap array as is. EfunSDK.efunShare passes
 * only the images to FacebookProxy, so no title or text is carried.
 */
package com.talnora.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunSubShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Builds Facebook share requests.
 */
public class EfunFacebookShare {

    /**
     * 分享本地图片
     */
    public static EfunShareEntity getFBLocalPicShareEntity(Bitmap[] bitmaps, EfunShareCallback callback) {
        return new EfunShareEntity(EfunShareEntity.FACEBOOK, EfunSubShareType.FACEBOOK_IMAGE, null, null, bitmaps, callback);
    }
}
