/*
 * Handles download prompts from the share login web view. A download goes to the delegate's
 * download helper, or to a browser when the helper reports no support. Both a download and a
 * cancel then step the page back.
 */
package com.netease.mpay;

import com.netease.mpay.widget.DownloadStartListener;

class LoginDownloadCallback implements DownloadStartListener.DownloadCallback {

    final LoginPageCallback owner;

    LoginDownloadCallback(LoginPageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        if (owner.owner.webView.canGoBack()) {
            owner.owner.webView.goBack();
        }
    }

    @Override
    public void onDownload(String url) {
        if (owner.owner.messageView.isSupported()) {
            owner.owner.messageView.download(url);
        } else {
            owner.owner.messageView.openInBrowser(url);
        }
        // The canGoBack check stops goBack from being called when the web view has no history.
        if (owner.owner.webView.canGoBack()) {
            owner.owner.webView.goBack();
        }
    }
}
