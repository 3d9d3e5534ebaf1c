/*
 * View callbacks for the checks around login: the user's info, whether this device needs
 * confirming, and whether a VIP alert should show.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.bean.NewDeviceLoginResponse;
import com.dalvevo.common.login.bean.VipAlertResponse;

public interface CheckUserInfoContract {

    interface View {
        void getUserInfo(BaseUserInfoResponse.BaseUserInfoBean userInfo);

        void checkNewDeviceLogin(NewDeviceLoginResponse response);

        void checkVipAlert(VipAlertResponse response);
    }
}
