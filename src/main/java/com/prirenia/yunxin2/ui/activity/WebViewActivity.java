/*
 * Loads the URL from the "url" intent extra into a WebView and copies each page title into the
 * title bar as the page reports it.
 */
package com.prirenia.yunxin2.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prirenia.yunxin2.R;

/**
 * 网页：显示 extra url
 */
public class WebViewActivity extends BaseActivity {
    @Override
    public int initLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        super.initView();
        // The title starts empty and is filled by onReceivedTitle.
        setTitleBarTitle(R.drawable.back, "", "");
        WebView webView = findViewById(R.id.webview);
        // A WebViewClient keeps link navigation inside this WebView instead of handing URLs to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                ((TextView) findViewById(R.id.title_bar_title)).setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
