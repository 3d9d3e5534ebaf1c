/*
 * Declares static native entry points backed by a shared library that the static initializer loads
 * once. If loading throws, the failure is only logged, and a later call to any of these methods
 * then throws UnsatisfiedLinkError.
 */
package com.dalvevo.ndk;

import com.dalvevo.util.LogUtil;

public class JCC {

    private static final String TAG="JCC";
    static {
        try {
            System.loadLibrary("esdk-lib-1.1.10");
        } catch (Exception|Error e) {
            LogUtil.e(TAG,"加载native library失败",e);
        }
    }

    static native void ddf(String sdkTime, String serverTime);

    static native boolean ddvf(String sdkTime, String serverTime);

    static native String decrypt(String rv, String data);

    static native String encrypt(String data);

    static native String gdv(String m1,String m2,String m3);

    static native String gvv(String s1, String s2);

    static native String rv();
}
