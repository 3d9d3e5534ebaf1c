/*
 * Forwards the app's lifecycle callbacks to a listener supplied by a channel factory. During
 * attachBaseContext it installs MultiDex, initializes the factory with this application, and asks
 * it for component "0" as an IApplicationListener. It then forwards attach, create and
 * configuration-change events to that listener. When the factory yields null, each forward is
 * skipped.
 */
package com.dalvevo.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.dalvevo.channel.api.IApplicationListener;
import com.dalvevo.util.LogUtil;

public class ChannelApplication extends Application {
    /**
     * Set only in attachBaseContext, which the platform runs before onCreate and
     * onConfigurationChanged, so those methods see the final value.
     */
    private IApplicationListener listener = null;
    @Override
    public void onCreate() {
        super.onCreate();
        if(null != listener){
            listener.onProxyCreate(this);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        LogUtil.i("ChannelApplication", "Channel application attach base context!");
        super.attachBaseContext(base);
        // Runs before initProxyApplication so that classes in secondary dex files can be loaded
        // when the factory is used.
        MultiDex.install(this);
        listener = initProxyApplication();
        if(null != listener){
            LogUtil.i("ChannelApplication", "Channel application listener class : " + listener.getClass().getSimpleName());
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(null != listener){
            listener.onProxyConfigurationChange(newConfig);
        }
    }

    /**
     * The factory must be given this application before initComponent is called. A non-null
     * component of another type makes the cast throw ClassCastException, while null passes
     * through.
     */
    private IApplicationListener initProxyApplication(){
        ChannelFactory.getInstance().init(this);
        return (IApplicationListener) ChannelFactory.getInstance().initComponent("0");
    }
}
