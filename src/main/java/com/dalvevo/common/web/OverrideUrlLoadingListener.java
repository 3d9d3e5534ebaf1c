package com.dalvevo.common.web;

import android.webkit.WebView;

/**
 * 拦截网页跳转: 返回 true 表示已处理, 不再加载
 */
public interface OverrideUrlLoadingListener {

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
