/*
 * Button handler that cancels its dialog when clicked. Cancelling also fires any OnCancelListener
 * set on that dialog.
 */
package com.netease.mkeylibcore.util;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {

    final MessageDialogs owner;

    CancelOnClickListener(MessageDialogs owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
