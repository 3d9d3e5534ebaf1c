/*
 * Holds the full display size in pixels, measured with getRealMetrics so the system bars are not
 * subtracted, in an instance whose values never change.
 */
package com.dalvevo.tw.pay.union;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 支付页面尺寸: 屏幕的真实像素宽高
 */
public class PurchaseUiHelper {

    private final int pxWidth;
    private final int pxHeight;

    /**
     * Private, so instances come only from getInstance.
     */
    private PurchaseUiHelper(int pxWidth, int pxHeight) {
        this.pxWidth = pxWidth;
        this.pxHeight = pxHeight;
    }

    /**
     * 每次按当前屏幕计算, 旋转后也是正确的宽高
     */
    public static PurchaseUiHelper getInstance(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return new PurchaseUiHelper(dm.widthPixels, dm.heightPixels);
    }

    public int getPxWidth() {
        return pxWidth;
    }

    public int getPxHeight() {
        return pxHeight;
    }
}
