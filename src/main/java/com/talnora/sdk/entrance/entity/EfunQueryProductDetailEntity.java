/*
 * Bundles the product ids to look up with the callback that receives the details. payType is
 * stored but has no getter.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunQueryProductInfoCallback;
import com.talnora.sdk.entrance.constant.EfunPayType;

import java.util.List;

/**
 * Query of the store's details (price, currency) for product ids.
 */
public class EfunQueryProductDetailEntity {
    private EfunPayType payType;
    private List<String> productIds;
    private EfunQueryProductInfoCallback callback;

    public EfunQueryProductDetailEntity(EfunPayType payType, List<String> productIds, EfunQueryProductInfoCallback callback) {
        this.payType = payType;
        // The list reference is kept as given, not copied, so later changes by the caller show
        // through getProductIds.
        this.productIds = productIds;
        this.callback = callback;
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public EfunQueryProductInfoCallback getCallback() {
        return callback;
    }
}
