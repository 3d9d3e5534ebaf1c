/*
 * Requests a user's icon with id and access token and passes data.icon to setUserIcon. A failed
 * request, a body that is not an object, or a missing field gives "", so an attached view is
 * always called.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.UserExpandContract;
import com.dalvevo.core.model.LoginModel;
import com.dalvevo.core.model.ModelCallback;

public class UserExpandPresenter extends BasePresenter<UserExpandContract.View> {

    public void getUserIcon(String userId, String accessToken) {
        LoginModel.getUserIcon(getContext(), 14, userId, accessToken, new ModelCallback() {
            @Override
            public void onModelResult(int tag, int code, String resultJson) {
                if (mView != null) {
                    mView.setUserIcon(dataString(parse(code, resultJson), "icon"));
                }
            }
        });
    }
}
