/*
 * Shows a payment web page in a fragment and turns the page's callback URL into a success or
 * failure report for the hosting purchase activity. onCreateView finds the web view and progress
 * bar. onViewCreated then reads the "url" and "needCloseButton" arguments, wires progress and URL
 * interception, and loads the page. The URL listener writes mStatus, and processStatus reads it
 * when the close button or back press runs it, calls the activity's callback and finishes the
 * activity. activityResult relays the host's results into the web view.
 */
package com.dalvevo.tw.pay.union.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dalvevo.common.pay.contract.PurchaseNextCallback;
import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.common.web.OverrideUrlLoadingListener;
import com.dalvevo.common.web.ProgressListener;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;

public class WebViewFragment extends BaseFragment {
    private EsdkWebView mPayWebView;
    private ProgressBar mProgressBar;
    /**
     * Payment status taken from the page's callback URL. It stays empty until one arrives, so
     * closing earlier reports failure.
     */
    private String mStatus = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_tw_purchase_fragment_webview, container, false);
        mPayWebView = view.findViewById(R.id.purchase_webview);
        mProgressBar = view.findViewById(R.id.purchase_progress);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null and hold a "url" entry, or this line throws
        // NullPointerException.
        String url = getArguments().getString("url");

        if (getArguments().getBoolean("needCloseButton", false)) {
            View closeBtn = view.findViewById(R.id.iv_web_fragment_close);
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processStatus();
                }
            });
        }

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
            public void onProgressChanged(String url, int newProgress) {
                // Hides the bar once progress passes 80, before onPageFinished: 81 hides it, 80
                // leaves it shown.
                if (mProgressBar != null && newProgress > 80) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mPayWebView.setOverrideUrlLoadingListener(new OverrideUrlLoadingListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("acptrback://")) {
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    if ("purinfo.efxyz".equals(host)) {
                        // Overwrites any earlier status. With no status parameter,
                        // getQueryParameter gives null, which processStatus treats as failure.
                        mStatus = uri.getQueryParameter("status");
                    }
                    return true;
                }
                return false;
            }
        });
        // Clients and listeners are attached before loadUrl so the first page load already goes
        // through them.
        mPayWebView.setEsdkWebViewClient(getActivity());
        mPayWebView.setEsdkChromeClient(getActivity());
        mPayWebView.loadUrl(url);
    }

    /**
     * The host must pass its activity results here so the web view receives the results of
     * requests it started.
     */
    public void activityResult(int requestCode, int resultCode, Intent intent) {
        mPayWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Reports the payment result after the base back handling, so leaving by back still
        // notifies the caller.
        processStatus();
    }

    /**
     * 处理支付结果，1成功，2失败，其他失败
     */
    private void processStatus() {
        FragmentActivity activity = getActivity();
        // Only a PurchaseUnionActivity host is notified and finished; under any other host this
        // method does nothing.
        if (activity instanceof PurchaseUnionActivity) {
            PurchaseUnionActivity purchaseActivity = (PurchaseUnionActivity) activity;
            PurchaseNextCallback purchaseNextCallback = purchaseActivity.getPurchaseNextCallback();
            if (purchaseNextCallback != null) {
                if ("1".equals(mStatus)) {
                    purchaseNextCallback.onSuccess();
                } else if ("2".equals(mStatus)) {
                    purchaseNextCallback.onFail();
                } else {
                    purchaseNextCallback.onFail();
                }
            }
            // Finishes even when no callback is set, so the purchase screen closes whether or not
            // anyone hears the result.
            purchaseActivity.finish();
        }
    }

}
