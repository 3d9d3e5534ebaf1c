package com.dalvevo.template.pay;

import android.app.Activity;

import com.dalvevo.util.LogUtil;

/**
 * Pay work the SDK does on its own, outside a purchase the game starts.
 */
public class PayTemplate {
    private static final String TAG = "PayTemplate";
    private static PayTemplate mPayTemplate;

    private PayTemplate() {
    }

    public static PayTemplate getInstance() {
        if (mPayTemplate == null) {
            mPayTemplate = new PayTemplate();
        }
        return mPayTemplate;
    }

    /**
     * Re-delivers store purchases that were paid but never confirmed to the game. The store client
     * here answers each purchase while it is made (PayManager), so no paid order is left over and
     * there is nothing to re-deliver.
     */
    public void checkReissueOrder(Activity activity) {
        LogUtil.i(TAG, "checkReissueOrder: Called!");
    }
}
