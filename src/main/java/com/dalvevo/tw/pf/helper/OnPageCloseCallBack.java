/*
 * Listener whose one method takes no arguments and returns nothing, so it signals only that the
 * page has closed.
 */
package com.dalvevo.tw.pf.helper;

/**
 * 平台页面关闭回调
 */
public interface OnPageCloseCallBack {
    void callBack();
}
