/*
 * Immutable record of one store product, with price, price type and currency all kept as strings.
 * Nothing here parses or formats the price, so callers get the values back exactly as they were
 * passed.
 */
package com.talnora.sdk.entrance.entity;

/**
 * One product as the store lists it.
 */
public class EfunProductInfoEntity {
    private String productId;
    private String priceType;
    private String price;
    private String currency;

    public EfunProductInfoEntity(String productId, String priceType, String price, String currency) {
        this.productId = productId;
        this.priceType = priceType;
        this.price = price;
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
