/*
 * Builds its layout in code: a full-screen EsdkWebView inside a RelativeLayout. Both web view
 * clients are wired to this activity, so file choosing and non-web links run through it. Activity
 * results are forwarded to the web view so a pending file choice completes.
 */
package com.dalvevo.common.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 全屏网页页面：自建布局，子类通过 getWebView 加载页面、getLayout 叠加控件
 */
public class BaseWebActivity extends Activity {

    private RelativeLayout mLayout;
    private EsdkWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = new RelativeLayout(this);
        mWebView = new EsdkWebView(this);
        // Both clients need this activity: the view client opens non-web links with it, the chrome
        // client launches the file chooser.
        mWebView.setEsdkWebViewClient(this);
        mWebView.setEsdkChromeClient(this);
        mLayout.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, a file chooser opened by the page would never be answered.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    public EsdkWebView getWebView() {
        return mWebView;
    }

    public RelativeLayout getLayout() {
        return mLayout;
    }
}
