/*
 * Registers a media-store observer, and on each image change looks up the newest image and reports
 * its path to the game when it contains "screenshot" and differs from the last one reported. One
 * process-wide instance holds the application context, the observer, the pause flag and the last
 * path. Nothing is reported until initListen runs, and stopListen unregisters the observer.
 * pauseListen and resumeListen only gate the checks while the observer stays registered.
 */
package com.zensatra.acmeis;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zensatra.support.LuaNativeBridge;

/**
 * Watches the media store for new screenshots while the game runs and tells the game the path of
 * each one ("OnScreenShot").
 */
public class ScreenShotListener {
    private static ScreenShotListener instance;
    private final Context context;
    private ContentObserver observer;
    private boolean paused;
    private String lastPath;

    private ScreenShotListener(Context context) {
        // The application context outlives whatever activity is passed in, so the singleton does
        // not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenShotListener getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenShotListener(context);
        }
        return instance;
    }

    public void initListen() {
        if (observer != null) {
            return;
        }
        // The main-looper handler makes onChange, and so checkLatest and the game callback, run on
        // the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (!paused) {
                    checkLatest();
                }
            }
        };
        // true also delivers changes for URIs below the images collection, such as single-image
        // URIs.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    public void pauseListen() {
        paused = true;
    }

    public void resumeListen() {
        paused = false;
    }

    private void checkLatest() {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // The path test ignores case, so ".../Screenshots/a.png" matches. Comparing with
            // lastPath sends one callback when several notifications arrive for the same newest
            // image.
            if (path != null && path.toLowerCase().contains("screenshot") && !path.equals(lastPath)) {
                lastPath = path;
                LuaNativeBridge.InvokeCallback("OnScreenShot", path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
