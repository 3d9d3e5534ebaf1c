/*
 * Shows a dialog holding a WebView that loads a behavior verification page built from the server's
 * transfer value and the scene, account and login type. Cancelling the dialog counts as a failure.
 * Every outcome, from the page or from cancelling, goes through finish, which moves to the main
 * thread, dismisses the dialog and calls the callback at most once.
 */
package com.dalvevo.common.login.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;

/**
 * 行为验证弹窗: 加载服务器的验证页, 页面通过 EsdkCaptcha.onSuccess(token) / onFailed() 回传结果
 */
public class BehaviorCaptchaDialog extends Dialog {

    private static final String TAG = "BehaviorCaptchaDialog";
    private final String mUrl;
    private final BehaviorDialogCallback mCallback;
    /**
     * JavaScript bridge calls arrive on a WebView background thread, so every result is posted to
     * the main looper before the dialog is touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays false until the first result is handled; after that a cancel or a late page call
     * changes nothing.
     */
    private boolean mDone;

    /**
     * @param scene     验证场景, 如 "EFUN_EMAIL_MESSAGE"
     * @param transfer  服务器给出的验证页地址或验证会话
     * @param account   本次验证的帐号 (手机/邮箱/第三方 id)
     * @param loginType 登录类型
     */
    public BehaviorCaptchaDialog(Activity activity, String scene, String transfer, String account, String loginType, BehaviorDialogCallback callback) {
        super(activity);
        mCallback = callback;
        // A transfer starting with http is loaded as the page itself; anything else becomes the
        // transfer parameter of the server's captcha/behavior path, so "abc" gives the server URL
        // plus captcha/behavior?transfer=abc.
        Uri base = transfer != null && transfer.startsWith("http") ? Uri.parse(transfer)
                : Uri.parse(ConfigUtil.getServerUrl(activity) + "captcha/behavior").buildUpon()
                .appendQueryParameter("transfer", transfer).build();
        // scene, account and loginType are added after any query the base URL already has, and
        // Uri.Builder encodes their values.
        mUrl = base.buildUpon().appendQueryParameter("scene", scene).appendQueryParameter("account", account)
                .appendQueryParameter("loginType", loginType).build().toString();
        // Back press or an outside touch cancels the dialog, and cancelling is turned into a
        // failed result.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish(null);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "load: " + mUrl);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Only Bridge's methods marked @JavascriptInterface can be called by the page, under the
        // object name EsdkCaptcha.
        webView.addJavascriptInterface(new Bridge(), "EsdkCaptcha");
        setContentView(webView);
        webView.loadUrl(mUrl);
    }

    /**
     * token 为 null 表示验证失败或取消
     */
    private void finish(final String token) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The first result wins, so a success followed by a cancel, or two page calls,
                // still reach the callback only once.
                if (mDone) {
                    return;
                }
                mDone = true;
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another dialog, as PhoneHelper's retry does, does so after this one is gone.
                dismiss();
                if (mCallback == null) {
                    return;
                }
                if (token != null) {
                    mCallback.onSuccess(token);
                } else {
                    mCallback.onFailed();
                }
            }
        });
    }

    public class Bridge {
        @JavascriptInterface
        public void onSuccess(String token) {
            finish(token);
        }

        @JavascriptInterface
        public void onFailed() {
            finish(null);
        }
    }
}
