/*
 * Download callback for the login page. On cancel it runs the fragment's back handling. On a
 * download it uses the helper's download when supported, opens the URL in a browser otherwise, and
 * then goes back.
 */
package com.netease.mpay;

class ShareCallbackListener implements com.netease.mpay.widget.DownloadStartListener.DownloadCallback {
    final WebLoginFragment owner;

    ShareCallbackListener(WebLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        owner.handleBack();
    }

    @Override
    public void onDownload(String url) {
        if(owner.clipboardHelper.isSupported()) {
            owner.clipboardHelper.download(url);
        } else {
            owner.clipboardHelper.openInBrowser(url);
        }
        // Back handling runs after either branch, so the page either returns to the previous
        // history entry or finishes as cancelled.
        owner.handleBack();
    }
}
