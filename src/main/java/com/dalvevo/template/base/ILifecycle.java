/*
 * Mirrors the host application and activity callbacks the SDK takes part in. Each method receives
 * the application context or the activity concerned, except onRequestPermissionsResult, which
 * receives only the request code, the permissions and the grant results.
 */
package com.dalvevo.template.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Host application and activity callbacks the SDK takes part in.
 */
public interface ILifecycle {

    void attachApplication(Context application);

    void onApplicationCreate(Context application);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onRestart(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
