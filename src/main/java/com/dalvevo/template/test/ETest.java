package com.dalvevo.template.test;

import android.app.Activity;

import com.dalvevo.template.customize.contract.EsdkRedPointCallback;
import com.dalvevo.template.customize.phone.EsdkPhoneCallback;

/**
 * Hooks for the SDK test app: marks in its log which customize calls the game made, arguments
 * unchecked.
 */
public class ETest {
    private static final String TEST_TAG = "Template";

    public static void redPoint(Activity activity, EsdkRedPointCallback callback) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "redPoint");
    }

    public static void phoneBind(Activity activity, EsdkPhoneCallback callback) {
        com.efn.testapp.util.LogUtil.i(TEST_TAG, "phoneBind");
    }
}
