package com.netease.nieapp;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.network.NetworkRequest;

/**
 * Shows the web page of the "url" extra (a news detail of the older version's screens) from the
 * configured server, with a loading mark until it is there and a note when it fails.
 */
public class WebviewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";

    private WebView webView;
    private View loadingView;
    private View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_page_webview);
        setTitleText("资讯");
        webView = (WebView) findViewById(R.id.webView);
        loadingView = findViewById(R.id.in_loading);
        errorView = findViewById(R.id.load_error);
        errorView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(NetworkRequest.serverUrl(getIntent().getStringExtra(EXTRA_URL)));
    }
}
