/*
 * Reloads the e-card web view at its client's initial URL, as a Runnable that can be posted to run
 * later.
 */
package com.netease.mpay;

import android.webkit.WebView;

class ECardReloadRunnable implements Runnable
{
    final ECardActivity.ECardWebViewClient client;
    final WebView webView;

    ECardReloadRunnable(ECardActivity.ECardWebViewClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.loadUrl(client.initialUrl);
    }
}
