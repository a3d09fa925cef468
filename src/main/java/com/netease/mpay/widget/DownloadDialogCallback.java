/*
 * Treats the alert's cancel event as a cancelled download and forwards it to the owning
 * DownloadStartListener's callback.
 */
package com.netease.mpay.widget;

class DownloadDialogCallback implements AlertHelper.CancelCallback {

    final DownloadStartListener owner;

    DownloadDialogCallback( DownloadStartListener owner ) {
        this.owner = owner;
    }

    @Override
    public void onCancelled() {
        owner.callback.onCancel();
    }
}
