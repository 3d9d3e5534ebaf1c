/*
 * One-method listener whose events are plain strings, so host and child agree only on the string
 * values.
 */
package com.dalvevo.tw.pf.view;

/**
 * 子页面通知宿主页面的事件，如 "reply_click"
 */
public interface FragmentObserver {
    void onEvent(String event);
}
