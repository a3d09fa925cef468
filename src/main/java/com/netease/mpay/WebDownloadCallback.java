/*
 * Download handler for the web login page. A download URL goes to the delegate's download helper,
 * or to a browser when the helper reports no support, and then the web view steps back if it has
 * history. A cancel only steps back.
 */
package com.netease.mpay;

import com.netease.mpay.widget.DownloadStartListener;

class WebDownloadCallback implements DownloadStartListener.DownloadCallback {

    final WebLoginDelegate owner;

    WebDownloadCallback(WebLoginDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        }
    }

    @Override
    public void onDownload(String url) {
        if (owner.messageView.isSupported()) {
            owner.messageView.download(url);
        } else {
            owner.messageView.openInBrowser(url);
        }
        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        }
    }
}
