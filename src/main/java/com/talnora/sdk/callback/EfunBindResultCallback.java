package com.talnora.sdk.callback;

import com.talnora.sdk.entrance.entity.EfunBindResultEntity;

/**
 * Bind result with the bind flags.
 */
public interface EfunBindResultCallback {
    void onBindResult(EfunBindResultEntity bindResultEntity);
}
