package com.dalvevo.common.feature.email;

/**
 * Codes come from the server response, or are "0" with a local message when the request or the
 * captcha fails.
 */
public interface EmailBindCallback {

    /**
     * Return result.
     *
     * @param code result code
     * @param message result message
     */
    void onResult(String code, String message);

}
