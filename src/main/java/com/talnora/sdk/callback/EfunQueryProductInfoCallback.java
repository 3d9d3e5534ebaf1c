package com.talnora.sdk.callback;

import com.talnora.sdk.entrance.entity.EfunProductInfoEntity;

import java.util.Map;

/**
 * Product details by product id, or the reason the query failed.
 */
public interface EfunQueryProductInfoCallback {
    void success(Map<String, EfunProductInfoEntity> map);

    void failed(String msg);
}
