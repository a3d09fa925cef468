/*
 * Reloads the held WebView on click; showPayError uses it as the refresh button of the pay flow's
 * retriable network-error alert.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.webkit.WebView;

final class ReloadPageListener implements DialogInterface.OnClickListener {
    final WebView webView;

    ReloadPageListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        webView.reload();
    }
}
