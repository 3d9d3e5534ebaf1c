package com.zensatra.statistics.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Track id of an install from the Huawei app market (its install-referrer provider).
 */
public class HWTrackUtil {
    private static final Uri REFERRER = Uri.parse("content://com.huawei.appmarket.commondata/item/5");

    /**
     * The track id, "" when the market is absent or has none for this app.
     */
    public static String getTrackId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(REFERRER, null, null,
                new String[]{context.getPackageName()}, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 2) {
                String trackId = cursor.getString(2);
                return trackId == null ? "" : trackId;
            }
        } catch (Exception e) {
            Utils.logD("hw track id: " + e);
        }
        return "";
    }
}
