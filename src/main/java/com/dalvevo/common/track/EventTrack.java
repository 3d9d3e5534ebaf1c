/*
 * Reads the attribution id straight from the Adjust SDK on each call; nothing is cached here.
 */
package com.dalvevo.common.track;

import android.content.Context;

import com.adjust.sdk.Adjust;

/**
 * 归因标识
 */
public class EventTrack {

    /**
     * @return Adjust 设备标识 (adid), 未获取时为 ""
     */
    public static String getTrackId(Context context) {
        String adid = Adjust.getAdid();
        return adid == null ? "" : adid;
    }
}
