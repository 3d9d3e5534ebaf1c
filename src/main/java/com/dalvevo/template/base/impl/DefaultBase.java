/*
 * Implements every ILifecycle callback as a single info log under TAG, keeping no state and never
 * reading the activity, intent or result arguments. Application callbacks (attach, create) and
 * activity callbacks all follow this pattern, and CnBase subclasses it only to change the tag.
 */
package com.dalvevo.template.base.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevo.template.base.ILifecycle;
import com.dalvevo.util.LogUtil;

/**
 * Base of every region but CN. The region has no lifecycle step of its own: the SDK modules and
 * proxies BaseTemplate calls after the base do the work, so each callback is only logged.
 */
public class DefaultBase implements ILifecycle {
    /**
     * Protected and not final so a subclass constructor can replace it; CnBase sets "CnBase", and
     * since each method reads the field when it runs, every log line then carries that tag.
     */
    protected String TAG = "DefaultBase";

    @Override
    public void attachApplication(Context application) {
        LogUtil.i(TAG, "attachApplication: Called!");
    }

    @Override
    public void onApplicationCreate(Context application) {
        LogUtil.i(TAG, "onApplicationCreate: Called!");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate: Called!");
    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.i(TAG, "onStart: Called!");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.i(TAG, "onResume: Called!");
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.i(TAG, "onPause: Called!");
    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.i(TAG, "onStop: Called!");
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.i(TAG, "onDestroy: Called!");
    }

    /**
     * requestCode, resultCode and data are not read; only the fact of the call is logged.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult: Called!");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.i(TAG, "onNewIntent: Called!");
    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.i(TAG, "onRestart: Called!");
    }

    /**
     * Unlike the other callbacks this one receives no Activity, and the permission arrays are not
     * read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i(TAG, "onRequestPermissionsResult: Called!");
    }
}
