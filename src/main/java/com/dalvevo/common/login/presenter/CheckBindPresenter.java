/*
 * Asks the server about a third-party id, maps the reply onto CheckBindResponse, and hands its
 * data part to setBindMessage.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.bean.CheckBindResponse;
import com.dalvevo.common.login.contract.CheckBindContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;

/**
 * Whether a third-party id (a device id for "mac") is already bound to an account.
 */
public class CheckBindPresenter extends BasePresenter<CheckBindContract.View> {

    public void getBindMessage(String thirdId, String platform, String unused1, String unused2) {
        LoginModel.checkBind(getContext(), 7, thirdId, platform, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                CheckBindResponse response = fromJson(parse(code, resultJson), CheckBindResponse.class);
                if (mView != null) {
                    // The server's code is not checked. Null reaches the view when the request
                    // failed, when the body is not a JSON object, or when the reply maps to null
                    // data.
                    mView.setBindMessage(response == null ? null : response.getData());
                }
            }
        });
    }
}
