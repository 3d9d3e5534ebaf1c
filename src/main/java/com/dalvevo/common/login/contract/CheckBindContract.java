/*
 * View callback that receives the bind status returned by a bind check.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.CheckBindResponse;

public interface CheckBindContract {

    interface View {
        void setBindMessage(CheckBindResponse.CheckBindBean bindStatus);
    }
}
