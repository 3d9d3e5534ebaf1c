/*
 * Huawei sign-in result: an HmsUser on success, a message in onFailure.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.HmsUser;

/**
 * Hms sign-in results.
 */
public interface HmsContract {

    interface LoginCallback {
        void onSuccess(HmsUser user);

        void onFailure(String message);
    }
}
