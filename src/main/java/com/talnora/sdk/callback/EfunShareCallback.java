/*
 * In EfunSDK.efunShare the bundle carries "code", where 0 means success.
 */
package com.talnora.sdk.callback;

import android.os.Bundle;

/**
 * Share result.
 */
public interface EfunShareCallback {
    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
