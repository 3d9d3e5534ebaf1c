/*
 * Covers the Unity player view with a full-screen black layer holding a SurfaceView and plays an
 * asset video on that surface until CSharpEnd removes the layer. Create keeps the one live splash
 * in the static mInstance, which CSharpEnd clears. The MediaPlayer is built only in
 * surfaceCreated. It is released when the surface is destroyed or when CSharpEnd runs, and release
 * nulls the field, so a second call does nothing.
 */
package com.zensatra.support;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

/**
 * The logo video over the game view, from start-up until the game says it is ready (CSharpEnd).
 */
public class SplashSupport {
    private static final String TAG = "SplashSupport";
    /**
     * Holds the splash from the latest Create call; CSharpEnd sets it back to null.
     */
    public static SplashSupport mInstance;
    private final FrameLayout logoLayer;
    /**
     * Null until the surface exists and again after release.
     */
    private MediaPlayer player;

    public static void Create(Activity activity, UnityPlayer unityPlayer, String logoName) {
        mInstance = new SplashSupport(activity, unityPlayer, logoName);
    }

    private SplashSupport(final Activity activity, UnityPlayer unityPlayer, final String logoName) {
        logoLayer = new FrameLayout(activity);
        logoLayer.setBackgroundColor(Color.BLACK);
        SurfaceView video = new SurfaceView(activity);
        video.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The descriptor is closed when the try block ends, after setDataSource has taken
                // it, so the player keeps playing from its own copy.
                try (AssetFileDescriptor fd = activity.getAssets().openFd(logoName)) {
                    player = new MediaPlayer();
                    player.setDisplay(holder);
                    // The offset and length pick the asset's bytes out of the package file the
                    // descriptor points into.
                    player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    // Synchronous prepare, so start only runs once the video is ready to play.
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    Log.w(TAG, "logo not played: " + logoName + " " + e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // When the surface comes back, surfaceCreated builds a new player and the video
                // starts again from the beginning.
                release();
            }
        });
        logoLayer.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last, so the layer is drawn above the game's own children.
        unityPlayer.addView(logoLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The game has started: the logo goes.
     */
    public void CSharpEnd() {
        // Removing the layer below also destroys the surface and calls release again; the null
        // check makes that second call do nothing.
        release();
        // A layer that was already removed has no parent, so a repeated CSharpEnd skips the
        // removal.
        ViewGroup parent = (ViewGroup) logoLayer.getParent();
        if (parent != null) {
            parent.removeView(logoLayer);
        }
        mInstance = null;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
