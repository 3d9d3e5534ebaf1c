/*
 * Enumerates the subscription channels a subscription order can name.
 */
package com.talnora.sdk.entrance.constant;

import java.io.Serializable;

public enum EfunSubsType implements Serializable {
    /**
     * GooglePlay订阅功能
     */
    SUBS_GOOGLE,
    SUBS_TSTROE,
    SUBS_SAMS,
}
