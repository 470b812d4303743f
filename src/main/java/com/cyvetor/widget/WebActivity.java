/*
 * Shows a web page in a WebView with JavaScript and DOM storage on, loading the address from
 * getPageUrl. Back goes through the page's history before leaving, and the WebView is destroyed
 * along with the activity. A subclass can override getPageUrl to choose the address.
 */
package com.cyvetor.widget;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvetor.R;
import com.cyvetor.ui.base.BaseActivity;

/**
 * Shows the page of the extra "url" in a WebView, with the extra "title" as title.
 */
public class WebActivity extends BaseActivity {

    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        String title = getIntent().getStringExtra("title");
        // Without a title extra the activity keeps its default title.
        if (title != null) {
            setTitle(title);
        }

        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Links stay in this WebView.
        mWebView.setWebViewClient(new WebViewClient());

        // Loaded only after the settings and client are in place, so the first page already uses
        // them.
        mWebView.loadUrl(getPageUrl());
    }

    /**
     * The address to show.
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView's history and closes the activity only when nothing is
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy while the view still exists.
        mWebView.destroy();
        super.onDestroy();
    }
}
