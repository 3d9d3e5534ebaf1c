/*
 * Sets up its settings in both constructors, then waits for the host to install its clients
 * through setEsdkWebViewClient and setEsdkChromeClient. Without them there is no progress
 * reporting, no link handling and no file choosing. Links go through overrideUrl, which asks the
 * listener first, keeps http and https inside the view, and hands other schemes to the system. A
 * file choice is held in mFilePathCallback until the host forwards the matching activity result.
 */
package com.dalvevo.common.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevo.util.LogUtil;

/**
 * SDK 网页控件: 开启 JS 与 DOM 存储, 把加载进度和跳转交给监听, 通过所在 Activity 选择文件.
 * 监听可在设置 client 之前或之后设置, 每次回调时读取.
 */
public class EsdkWebView extends WebView {

    private static final String TAG = "EsdkWebView";
    /**
     * Activity request code for the file chooser; onActivityResult ignores every other code, so it
     * must not clash with the host's own codes.
     */
    private static final int REQUEST_FILE_CHOOSER = 10701;

    private ProgressListener mProgressListener;
    private OverrideUrlLoadingListener mOverrideUrlLoadingListener;
    /**
     * The page's pending file-choice callback; at most one is kept, and WebView expects each such
     * callback to be answered once, with a value or null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public EsdkWebView(Context context) {
        super(context);
        init();
    }

    public EsdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * JavaScript is enabled for every page this view loads, which is why the lint warning is
     * suppressed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    public void setOverrideUrlLoadingListener(OverrideUrlLoadingListener listener) {
        mOverrideUrlLoadingListener = listener;
    }

    public void setEsdkWebViewClient(final Activity activity) {
        setWebViewClient(new WebViewClient() {
            // Both overloads, the string one and the request one, route to overrideUrl, so the
            // same rules apply on every API level.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideUrl(activity, view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return overrideUrl(activity, view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressListener != null) {
                    mProgressListener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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
                super.onProgressChanged(view, newProgress);
                if (mProgressListener != null) {
                    mProgressListener.onProgressChanged(view.getUrl(), newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // A chooser still waiting gets null first, so it is answered before it is
                // replaced.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                try {
                    // Starting can throw, for example ActivityNotFoundException when no picker
                    // exists. Then the callback is cleared, and false tells WebView no chooser was
                    // shown.
                    activity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (Exception e) {
                    LogUtil.e(TAG, "onShowFileChooser: Exception", e);
                    mFilePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * 所在 Activity 收到结果后转交这里, 把选择的文件交给网页
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        // Only the single URI from getData is read. A cancel, a failure or missing data sends
        // null, and RESULT_OK with a URI sends a one-element array.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so a later result with the same code does nothing.
        mFilePathCallback = null;
    }

    private boolean overrideUrl(Activity activity, WebView view, String url) {
        LogUtil.d(TAG, "shouldOverrideUrlLoading: " + url);
        // The listener is asked first; if it returns true, all other handling is skipped, the http
        // check included.
        if (mOverrideUrlLoadingListener != null && mOverrideUrlLoadingListener.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // false lets the WebView load web URLs itself.
            return false;
        }
        // 其他协议 (market:, tel:, intent 等) 交给系统打开
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtil.e(TAG, "overrideUrl: no app for " + url);
        }
        // true even when no app could open the URL, so the WebView never tries to load a non-web
        // scheme itself.
        return true;
    }
}
