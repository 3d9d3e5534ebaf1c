package com.talnora.sdk.callback;

/**
 * Legacy bind result: a status code and a message.
 */
public interface EfunBindCallback {
    void onBindResult(int code, String msg);
}
