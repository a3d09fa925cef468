package com.netease.mpay;

import android.webkit.WebView;

class ReloadRunnable2 implements Runnable
{
    final ECardActivity.ECardWebViewClient client;
    final WebView webView;

    ReloadRunnable2(ECardActivity.ECardWebViewClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.loadUrl(client.initialUrl);
    }
}
