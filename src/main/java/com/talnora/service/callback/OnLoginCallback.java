package com.talnora.service.callback;

import com.talnora.service.login.entity.LoginResultEntity;

/**
 * Login result: success with the login data, or the player left the login screens.
 */
public interface OnLoginCallback {
    void onSuccess(LoginResultEntity loginResultEntity);

    void onBackPressed();
}
