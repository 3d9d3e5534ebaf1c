package com.dalvevo.channel;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

/**
 * Builds a channel build's components. The class of component "n" is named by the string
 * resource "e_channel_component_n", so a channel swaps a component without code changes.
 */
public class ChannelFactory {
    private static final String TAG = "ChannelFactory";
    private static ChannelFactory mInstance;
    private Context mContext;

    private ChannelFactory() {
    }

    public static ChannelFactory getInstance() {
        if (mInstance == null) {
            mInstance = new ChannelFactory();
        }
        return mInstance;
    }

    public void init(Context context) {
        LogUtil.i(TAG, "init: Called!");
        mContext = context;
    }

    /**
     * A new instance of the component's class, or null when none is named or it can't be built.
     */
    public Object initComponent(String id) {
        String className = ResourceUtil.getStringByName(mContext, "e_channel_component_" + id);
        LogUtil.i(TAG, "initComponent: " + id + " -> " + className);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtil.e(TAG, "initComponent: " + className, e);
            return null;
        }
    }
}
