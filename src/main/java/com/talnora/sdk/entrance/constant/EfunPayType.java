package com.talnora.sdk.entrance.constant;

/**
 * Pay channels; PAY_GOOGLE is Google Play.
 */
public enum EfunPayType {
    PAY_GOOGLE,
}
