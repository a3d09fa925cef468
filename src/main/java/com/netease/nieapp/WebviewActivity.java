package com.netease.nieapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.nieapp.common.BaseActivity;
import com.netease.nieapp.network.NetworkRequest;

/**
 * Shows the web page of the "url" extra (a news detail of the older version's screens) from the
 * configured server, with a loading mark until it is there and a note when it fails. The title is
 * the "title" extra if given; opened from a push message ("is_push_msg"), closing it starts the
 * app.
 */
public class WebviewActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_IS_PUSH_MSG = "is_push_msg";

    private WebView webView;
    private View loadingView;
    private View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_page_webview);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitleText(title == null || title.equals("") ? "资讯" : title);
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

    @Override
    public void finish() {
        super.finish();
        if (getIntent().getBooleanExtra(EXTRA_IS_PUSH_MSG, false)) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(launch);
            }
        }
    }
}
