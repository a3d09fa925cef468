/*
 * Dialog button handler that reloads the held WebView's current page. It backs the refresh button
 * of the retriable-error dialog.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;
import android.webkit.WebView;

final class ReloadClickListener implements DialogInterface.OnClickListener {
    final WebView webView;

    ReloadClickListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        webView.reload();
    }
}
