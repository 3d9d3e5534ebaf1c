package com.dalvevo.template.customize.contract;

/**
 * 问卷作答检测回调
 */
public interface EsdkCheckQuestionnaireCallback {
}
