package com.dalvevo.common.web;

/**
 * 网页弹窗关闭 (或不展示) 时回调
 */
public interface WebCallback {

    void onClose();
}
