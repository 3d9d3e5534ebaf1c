/*
 * Builds its whole layout in code. A vertical root holds a colored title bar with back, title and
 * close above a WebView that takes the rest of the height. Intent extras choose which buttons
 * show, the title text and the URL, which is loaded only after the view is set. Back presses step
 * through the page history before the activity finishes.
 */
package com.dalvevo.tw.login;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.tw.login.helper.ResUtil;

/**
 * A web page with a title bar. Extras: "url", "title", "isBackButtonVisible" (back goes back in
 * the page, then closes), "isCloseButtonVisible".
 */
public class TwWebActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor("#3991de"));
        // Missing extras default to true, so both buttons show unless the caller hides them; a
        // hidden button is GONE and takes no space in the bar.
        Button back = newButton("<", getIntent().getBooleanExtra("isBackButtonVisible", true));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(back);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the title fill whatever width the two buttons leave.
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button close = newButton(ResUtil.getString(this, "e_twui4_close"), getIntent().getBooleanExtra("isCloseButtonVisible", true));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(close);
        root.addView(bar);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the page all the vertical space below the bar.
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    private Button newButton(String text, boolean visible) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        return button;
    }

    /**
     * Shared by the system back key and the "<" button: it steps back in the page history first
     * and finishes only when there is none.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
