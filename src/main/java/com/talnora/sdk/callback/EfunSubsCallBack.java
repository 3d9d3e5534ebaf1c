package com.talnora.sdk.callback;

/**
 * Subscription result.
 */
public interface EfunSubsCallBack {
}
