package com.dalvevo.ae;

import android.app.Activity;

import com.dalvevo.common.login.contract.MacBindAccountCallback;
import com.dalvevo.common.login.contract.MacHasBoundAccountCallback;

/**
 * Stand-in for the SDK's AE (South-East Asia) regional module, which this TW build does not ship.
 * It only answers: the mac (device) account jobs fail here.
 */
public class AeEntrance {

    public static String version() {
        return "stand-in";
    }

    public static void bindAccount(Activity activity, MacBindAccountCallback callback) {
        callback.onFail();
    }

    public static void checkMacBind(Activity activity, MacHasBoundAccountCallback callback) {
        callback.onFailed("ae module not included");
    }
}
