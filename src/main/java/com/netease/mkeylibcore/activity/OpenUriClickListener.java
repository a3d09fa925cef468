/*
 * When the dialog button is pressed, opens the held URI in another app through an intent whose
 * action comes from a decoded string.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import text.codec.StringDecoder;

class OpenUriClickListener implements DialogInterface.OnClickListener {

    final QrCodeScanActivity activity;
    final Uri uri;

    OpenUriClickListener(QrCodeScanActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        // resolveActivity returns null when no installed activity can handle the intent; the click
        // then does nothing, so startActivity cannot throw ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
