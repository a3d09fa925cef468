/*
 * A Runnable that loads the client's startUrl into the given WebView and then sets the client's
 * leftApp flag to true.
 */
package com.netease.mpay;

import android.webkit.WebView;

class WebViewLoadRunnable implements Runnable {

    final EcardPayPage.PayWebViewClient owner;
    final WebView webView;

    WebViewLoadRunnable(EcardPayPage.PayWebViewClient owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.loadUrl(owner.startUrl);
        owner.leftApp = true;
    }
}
