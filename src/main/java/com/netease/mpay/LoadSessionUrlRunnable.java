/*
 * Deferred step for an already stored device blob: builds the authorization URL from its label and
 * key, loads it, and sets urlLoaded so no second load starts.
 */
package com.netease.mpay;

class LoadSessionUrlRunnable implements Runnable {
    final WeiboLoginPage.WeiboWebViewClient webClient;
    final LocalStore.EncryptedBlob session;

    LoadSessionUrlRunnable(WeiboLoginPage.WeiboWebViewClient webClient, LocalStore.EncryptedBlob session) {
        this.webClient = webClient;
        this.session = session;
    }

    public void run() {
        String loginUrl = webClient.outer.buildAuthUrl(webClient.outer.accountName, session.label, session.data);
        webClient.outer.webView.loadUrl(loginUrl);
        webClient.outer.urlLoaded = true;
    }
}
