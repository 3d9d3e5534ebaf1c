package com.dalvevo.stub.device;

import android.app.Activity;

/**
 * Stand-in for the device camera's code scanner: "scans" {@link #nextCode}, which a run or test
 * sets (null = the user cancelled the scan).
 */
public class CodeScanner {

    public interface Callback {
        void onScanned(String code);

        void onCancel();
    }

    public static String nextCode;

    public static void scan(Activity activity, Callback callback) {
        if (nextCode == null) {
            callback.onCancel();
        } else {
            callback.onScanned(nextCode);
        }
    }
}
