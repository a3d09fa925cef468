/*
 * Dialog button handler that reports a cancelled download to the owning DownloadStartListener's
 * callback, whatever button fired it.
 */
package com.netease.mpay.widget;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {

    final DownloadStartListener owner;

    CancelDownloadListener( DownloadStartListener owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        owner.callback.onCancel();
    }
}
