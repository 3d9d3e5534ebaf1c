package com.dalvevo.template.customize.check;

import android.app.Activity;

import com.dalvevo.template.customize.contract.EsdkCheckBindCallback;
import com.dalvevo.template.customize.contract.EsdkCheckQuestionnaireCallback;

/**
 * 地区检测接入层
 */
public interface ICheck {

    /**
     * 检查帐号的绑定状态
     */
    void checkEfunBindState(Activity activity, String userId, String loginToken, EsdkCheckBindCallback callback);

    /**
     * 检查问卷是否已作答
     */
    void checkQuestionnaireState(Activity activity, String userId, String loginToken, EsdkCheckQuestionnaireCallback callback);
}
