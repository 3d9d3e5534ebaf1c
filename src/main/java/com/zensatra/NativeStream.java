package com.zensatra;

import android.content.res.AssetManager;

/**
 * Java side of libNativeStream, which the game activity loads in its static block.
 */
public class NativeStream {
    public static native void SetAssetManager(AssetManager assetManager);
}
