/*
 * Only logs the request code of a permission result; the permissions and grant results are not
 * used.
 */
package com.dalvevo.util;

public class ImageUtil {

    private static final String TAG = ImageUtil.class.getSimpleName();

    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i(TAG, "onRequestPermissionResult: Called! requestCode = " + requestCode);
    }
}
