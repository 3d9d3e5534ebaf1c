package com.dalvevo.common.pf.contract;

import com.dalvevo.common.pf.bean.PhoneArea;

/**
 * Page side of PhoneAreaPresenter; receives the parsed area list or null.
 */
public interface PhoneAreaContract {

    interface View {
        void setAreaCode(PhoneArea phoneArea);
    }
}
