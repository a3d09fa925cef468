/*
 * Keeps every link followed in the share page inside the same WebView instead of handing it to
 * another app.
 */
package com.netease.mpay.sharer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShareWebViewClient extends WebViewClient {
    final WebShareActivity owner;
    final WebView webView;

    ShareWebViewClient(WebShareActivity owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        webView.loadUrl(url);
        // Returning true tells WebView the load was handled here.
        return true;
    }
}
