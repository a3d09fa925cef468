/*
 * Dialog button handler for going ahead on a non-Wi-Fi network: it starts the download by passing
 * the saved URL to the owner's callback.
 */
package com.netease.mpay.widget;

import android.content.DialogInterface;

class WifiContinueListener implements DialogInterface.OnClickListener {

    final DownloadStartListener owner;
    final String url;

    WifiContinueListener( DownloadStartListener owner, String url ) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        owner.callback.onDownload( url );
    }
}
