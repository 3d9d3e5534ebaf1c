/*
 * Shows one web page in an EsdkWebView with a progress bar, plus an optional close button that
 * finishes the host activity. Subclasses change the page and the button by overriding getUrl and
 * needCloseButton, which are read once in onViewCreated. By default both come from the arguments.
 * withUserParams builds the player-parameter URL that CsFragment and NewsFragment use. mWebView is
 * set in onCreateView, so activityResult works only once the view exists.
 */
package com.dalvevo.tw.pf.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.common.web.ProgressListener;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.util.ConfigUtil;

/**
 * 平台内的网页：参数 "url" 为页面地址，"needCloseButton" 为 true 时显示关闭按钮，关闭即退出平台页面
 */
public class WebViewFragment extends Fragment {
    /**
     * Null until onCreateView runs.
     */
    private EsdkWebView mWebView;
    private ProgressBar mProgressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_fragment_webview, container, false);
        mWebView = view.findViewById(R.id.pf_webview);
        mProgressBar = view.findViewById(R.id.pf_web_progress);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checked once when the view is created; changing the arguments later has no effect on the
        // button.
        if (needCloseButton()) {
            View close = view.findViewById(R.id.pf_web_close);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });
        }
        mWebView.setProgressListener(new ProgressListener() {
            @Override
            public void onPageStarted(String url) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String url) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(String url, int newProgress) {
                // Hides the bar before onPageFinished once progress passes 80. For example, 81
                // hides it and 80 does not.
                if (newProgress > 80) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setEsdkWebViewClient(getActivity());
        mWebView.setEsdkChromeClient(getActivity());
        // getUrl may return "", for example when there are no arguments or no "url" key.
        mWebView.loadUrl(getUrl());
    }

    protected String getUrl() {
        // Falls back to "" when there are no arguments or no "url" key.
        return getArguments() == null ? "" : getArguments().getString("url", "");
    }

    protected boolean needCloseButton() {
        return getArguments() != null && getArguments().getBoolean("needCloseButton", false);
    }

    /**
     * 宿主页面把 onActivityResult 转给网页（选择文件）
     */
    public void activityResult(int requestCode, int resultCode, Intent intent) {
        // Hands the result to the web view, for example for a file chooser it opened. mWebView is
        // null before onCreateView.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 给平台菜单的地址加上玩家参数，地址为空时返回空
     */
    public static String withUserParams(Context context, String url, PlatformEntity entity) {
        // An empty result tells callers there is nothing to open.
        if (TextUtils.isEmpty(url) || entity == null) {
            return "";
        }
        // Chooses "&" when the URL already has a query. For example, "page?a=1" becomes
        // "page?a=1&gameCode=...", while "page" becomes "page?gameCode=...". Values are appended
        // without URL encoding.
        return url + (url.contains("?") ? "&" : "?") + "gameCode=" + entity.getGameCode()
                + "&uid=" + entity.getUid() + "&serverCode=" + entity.getServerCode()
                + "&roleId=" + entity.getRoleId() + "&sign=" + entity.getSign()
                + "&timestamp=" + entity.getTimestamp()
                + "&language=" + ConfigUtil.getSdkLanguage(context);
    }
}
