/*
 * Shows a web page inside the purchase flow. onCreateView inflates the layout and keeps the web
 * view and progress bar; onViewCreated then reads the "url" and optional "needCloseButton"
 * arguments, wires a progress listener and the web and chrome clients, and loads the page. The
 * optional close button and the back key both pop the host's fragment back stack. Activity results
 * reach the web view only through activityResult, which the host has to call.
 */
package com.dalvevo.tw.pay.union.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.common.web.ProgressListener;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;

public class PointsWebViewFragment extends BaseFragment {

    private EsdkWebView mPayWebView;
    private ProgressBar mProgressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.e_tw_purchase_fragment_webview, container, false);
        mPayWebView = root.findViewById(R.id.purchase_webview);
        mProgressBar = root.findViewById(R.id.purchase_progress);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set before the fragment is shown, because getArguments() is read here
        // without a check.
        String url = getArguments().getString("url");

        boolean needCloseButton = getArguments().getBoolean("needCloseButton", false);
        if (needCloseButton) {
            View closeBtn = view.findViewById(R.id.iv_web_fragment_close);
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

        // The bar appears when a page starts. It hides when the page finishes or once progress
        // passes 80, so it can vanish before loading is complete.
        mPayWebView.setProgressListener(new ProgressListener() {
            @Override
            public void onPageStarted(String url) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageFinished(String url) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgressChanged(String url, int progress) {
                if (mProgressBar != null && progress > 80) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // Both clients receive the hosting activity rather than this fragment.
        mPayWebView.setEsdkWebViewClient(getActivity());
        mPayWebView.setEsdkChromeClient(getActivity());
        mPayWebView.loadUrl(url);

    }

    public void activityResult(int requestCode, int resultCode, Intent data) {
        mPayWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        close();
    }

    /**
     * Closing pops one back-stack entry, and only when the host is a PurchaseUnionActivity. In any
     * other host the close button does nothing, and back does only what the base class does.
     */
    private void close() {
        if (getActivity() instanceof PurchaseUnionActivity) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
