/*
 * In EfunSDK.efunPay the bundle carries "productId", plus "message" on failure.
 */
package com.talnora.core.callback;

import android.os.Bundle;

/**
 * Pay result.
 */
public interface EfunPayCallBack {
    void onPaySuccess(Bundle bundle);

    void onPayFailure(Bundle bundle);
}
