package com.dalvevo.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * SDK 网页：开启 JavaScript，回报加载进度，网页选择文件时由宿主页面转回 onActivityResult
 */
public class EsdkWebView extends WebView {
    private static final int REQUEST_FILE_CHOOSER = 0x2201;

    private ProgressListener mProgressListener;
    private ValueCallback<Uri[]> mFilePathCallback;

    public EsdkWebView(Context context) {
        this(context, null);
    }

    public EsdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    public void setEsdkWebViewClient(Activity activity) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mProgressListener != null) {
                    mProgressListener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressListener != null) {
                    mProgressListener.onPageFinished(url);
                }
            }
        });
    }

    public void setEsdkChromeClient(final Activity activity) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressListener != null) {
                    mProgressListener.onProgressChanged(view.getUrl(), newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                mFilePathCallback = filePathCallback;
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                return true;
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFilePathCallback = null;
        }
    }
}
