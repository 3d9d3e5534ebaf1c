/*
 * Callback for Facebook login: a FacebookUser on success, a message on failure.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.FacebookUser;

/**
 * Facebook sign-in results.
 */
public interface FacebookContract {

    interface LoginCallback {
        void onSuccess(FacebookUser user);

        void onFail(String message);
    }
}
