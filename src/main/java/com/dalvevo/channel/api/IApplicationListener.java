/*
 * Declares the three application lifecycle callbacks a channel component receives: base-context
 * attach, application creation and configuration change.
 */
package com.dalvevo.channel.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Receives the channel application's callbacks.
 */
public interface IApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyCreate(Application application);

    void onProxyConfigurationChange(Configuration newConfig);
}
