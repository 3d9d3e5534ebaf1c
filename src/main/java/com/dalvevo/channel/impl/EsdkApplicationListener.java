package com.dalvevo.channel.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dalvevo.channel.api.IApplicationListener;
import com.dalvevo.template.base.BaseTemplate;
import com.dalvevo.util.LogUtil;

/**
 * Component "0" of the channel build: hands the application's callbacks on to the SDK.
 */
public class EsdkApplicationListener implements IApplicationListener {
    private static final String TAG = "EsdkApplicationListener";

    @Override
    public void onProxyAttachBaseContext(Context base) {
        LogUtil.i(TAG, "onProxyAttachBaseContext: Called!");
        BaseTemplate.getInstance().attachApplication(base);
    }

    @Override
    public void onProxyCreate(Application application) {
        LogUtil.i(TAG, "onProxyCreate: Called!");
        BaseTemplate.getInstance().onApplicationCreate(application);
    }

    /**
     * The SDK keeps no configuration-dependent state, so the change is only logged.
     */
    @Override
    public void onProxyConfigurationChange(Configuration newConfig) {
        LogUtil.i(TAG, "onProxyConfigurationChange: " + newConfig.orientation);
    }
}
