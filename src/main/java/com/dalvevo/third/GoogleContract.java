/*
 * Callback for Google sign-in: a GoogleUser on success, a message on failure.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.GoogleUser;

/**
 * Google sign-in results.
 */
public interface GoogleContract {

    interface LoginCallback {
        void onSuccess(GoogleUser user);

        void onFail(String message);
    }
}
