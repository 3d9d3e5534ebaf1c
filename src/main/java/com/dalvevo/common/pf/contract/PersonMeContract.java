package com.dalvevo.common.pf.contract;

import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.PointSurplus;

/**
 * Callbacks PersonMePresenter uses to report uploads, point balance, phone and email gift claims
 * as a code plus a message, and account bind or unbind results.
 */
public interface PersonMeContract {

    interface View {
        void setImageUpLoadResult(ImageUpLoad imageUpLoad);

        void setPointSurplus(PointSurplus point);

        void setGetBindPhoneGiftResult(String code, String msg);

        void setGetBindEmailGiftResult(String code, String msg);

        void setBindAccount(CommonResult result);

        void setUnbindAccount(CommonResult result);
    }
}
