/*
 * Converts a Date to whole epoch seconds as an int, dropping milliseconds: 1700000000999 ms gives
 * 1700000000.
 */
package com.zensatra.statistics.sdk.util;

import java.util.Date;

public class DateUtil {
    /**
     * Seconds since the epoch.
     */
    public static int dateToStamp(Date date) {
        return (int) (date.getTime() / 1000);
    }
}
