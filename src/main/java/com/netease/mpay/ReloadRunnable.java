/*
 * Posted after a successful session request, it switches the client to step 2 and clears pageDone
 * so the next finished page clears history. It then loads the redirectUrl that the task just
 * stored.
 */
package com.netease.mpay;

class ReloadRunnable implements Runnable {
    final WebLoginFragment.WebViewClientImpl.AsyncLoginTask owner;

    ReloadRunnable(WebLoginFragment.WebViewClientImpl.AsyncLoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.client.loadStep = 2;
        owner.client.pageDone = false;
        owner.client.fragment.webView.loadUrl(owner.client.fragment.redirectUrl);
    }
}
