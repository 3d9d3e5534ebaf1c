/*
 * Callbacks the customer-service page implements for CsAskPresenter: the role list, the upload
 * result, the created question, and the failure text from the create request.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.GameServerRole;
import com.dalvevo.common.pf.bean.ImageUpLoad;

public interface CsAskContract {

    interface View {
        void setGameServerRole(GameServerRole role);

        void setImageUpLoadResult(ImageUpLoad upLoad);

        void csCreateResult(CommonResult result);

        void createFailed(String msg);
    }
}
