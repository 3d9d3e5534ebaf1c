/*
 * Runs two checks with a session token. Each one maps the whole reply onto its response type and
 * hands it to the view while attached. Neither check looks at the server's e-code, so the view
 * decides from the response itself.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.bean.NewDeviceLoginResponse;
import com.dalvevo.common.login.bean.VipAlertResponse;
import com.dalvevo.common.login.contract.CheckUserInfoContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;

/**
 * Checks after a login; the view always gets a response (a failed request gives its code only).
 */
public class CheckUserInfoPresenter extends BasePresenter<CheckUserInfoContract.View> {

    public void checkVipAlert(String sessionToken) {
        LoginModel.checkVipAlert(getContext(), 9, sessionToken, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                VipAlertResponse response = fromJson(parse(code, resultJson), VipAlertResponse.class);
                if (mView != null) {
                    // Fallback: with code 1000 and a body that is not a JSON object, the view gets
                    // a response built from "1000"; with any other code n, one built from
                    // String.valueOf(n).
                    mView.checkVipAlert(response != null ? response : new VipAlertResponse(String.valueOf(code)));
                }
            }
        });
    }

    public void checkNewDeviceLogin(String sessionToken) {
        LoginModel.checkNewDevice(getContext(), 10, sessionToken, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                NewDeviceLoginResponse response = fromJson(parse(code, resultJson), NewDeviceLoginResponse.class);
                if (mView != null) {
                    mView.checkNewDeviceLogin(response != null ? response : new NewDeviceLoginResponse(String.valueOf(code)));
                }
            }
        });
    }
}
