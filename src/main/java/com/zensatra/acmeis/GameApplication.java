/*
 * Application class that passes its base context and its own creation to EfunSDK during process
 * startup, and closes statistics through StatisticsHelper when onTerminate is called.
 */
package com.zensatra.acmeis;

import android.app.Application;
import android.content.Context;

import com.talnora.sdk.entrance.EfunSDK;

public class GameApplication extends Application {
    public static String TAG = "###";

    public static final int CODE_REQ_PERMISSION = 1001;

    @Override
    public void onCreate() {
        super.onCreate();
        EfunSDK.getInstance().efunApplicationOnCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        EfunSDK.getInstance().attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        StatisticsHelper.closeStatistics(this);
    }
}
