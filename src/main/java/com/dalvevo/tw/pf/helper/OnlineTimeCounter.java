/*
 * Sums foreground time per uid in shared preferences, in milliseconds. It uses static state: a
 * start time while a segment runs, and a flag for whether counting is on.
 */
package com.dalvevo.tw.pf.helper;

import android.app.Activity;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.SPUtil;

/**
 * 在线时长统计：游戏在前台的时间按 uid 累计保存，下次开启平台时上报后清零
 */
public class OnlineTimeCounter {
    private static final String TAG = "OnlineTimeCounter";
    private static final String SP_FILE = "twpf.db";
    private static final String KEY_ONLINE_TIME = "online_time_";

    private static String sUid;
    private static boolean sCounting;
    private static long sStartTime;

    /**
     * 取出该 uid 之前累计的在线时长（秒），没有记录时为空；随后从零开始为该 uid 计时
     */
    public static String getPreviousOnlineTime(Activity activity, String uid) {
        LogUtil.i(TAG, "getPreviousOnlineTime: Called!");
        // Stopping first saves the running segment under the previous uid before switching to the
        // new one.
        changeCountingState(activity, false);
        long time = SPUtil.getLong(activity, SP_FILE, KEY_ONLINE_TIME + uid);
        SPUtil.putLong(activity, SP_FILE, KEY_ONLINE_TIME + uid, 0);
        sUid = uid;
        changeCountingState(activity, true);
        // Stored in ms and returned in whole seconds: 125400 gives "125", and zero gives "".
        return time > 0 ? String.valueOf(time / 1000) : "";
    }

    public static void changeCountingState(Activity activity, boolean counting) {
        if (counting) {
            sCounting = true;
            continueCount(activity);
        } else {
            stop(activity);
            sCounting = false;
        }
    }

    /**
     * 回到前台时继续计时
     */
    public static void continueCount(Activity activity) {
        // Starts only when no segment is running, so repeated calls keep the first start time.
        if (sCounting && sStartTime == 0) {
            sStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 退到后台时把本段时长累加保存
     */
    public static void stop(Activity activity) {
        if (sStartTime > 0 && sUid != null && activity != null) {
            String key = KEY_ONLINE_TIME + sUid;
            // Adds the elapsed segment to the saved sum: 60000 stored plus 30 s of running saves
            // 90000.
            long total = SPUtil.getLong(activity, SP_FILE, key) + System.currentTimeMillis() - sStartTime;
            SPUtil.putLong(activity, SP_FILE, key, total);
        }
        // Cleared even when nothing was saved, so the next continueCount opens a new segment.
        sStartTime = 0;
    }
}
