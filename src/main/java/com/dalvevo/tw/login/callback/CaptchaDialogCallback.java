/*
 * Result of the image captcha dialog: either the typed text or a cancel.
 */
package com.dalvevo.tw.login.callback;

public interface CaptchaDialogCallback {
    void onSuccess(String captcha);

    void onCancel();
}
