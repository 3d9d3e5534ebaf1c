/*
 * Records bind and unbind calls in the log only. The Context is not used, so the calls can be
 * repeated in any order.
 */
package com.efn.testapp.util;

import android.content.Context;

/**
 * 与测试应用的连接. 本包不带测试应用, 故绑定与解绑只记录日志, 可重复调用
 */
public class ConnectionUtil {

    private static final String TAG = ConnectionUtil.class.getSimpleName();

    public static void bindConnection(Context context) {
        LogUtil.i(TAG, "bindConnection: Called!");
    }

    public static void unBindConnection(Context context) {
        LogUtil.i(TAG, "unBindConnection: Called!");
    }
}
