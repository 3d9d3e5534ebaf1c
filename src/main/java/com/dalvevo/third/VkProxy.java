package com.dalvevo.third;

import android.content.Context;

import com.dalvevo.util.LogUtil;
import com.vk.api.sdk.VK;

/**
 * Hands the SDK's calls on to VK.
 */
public class VkProxy {
    private static final String TAG = "VkProxy";

    public static void init(Context context) {
        LogUtil.i(TAG, "init: Called!");
        VK.initialize(context);
    }
}
