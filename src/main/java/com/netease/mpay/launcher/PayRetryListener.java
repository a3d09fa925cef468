/*
 * Dialog button handler that retries by passing the owner's payInfo back to dispatchAction, using
 * whatever payInfo holds at click time.
 */
package com.netease.mpay.launcher;

import android.content.DialogInterface;

class PayRetryListener implements DialogInterface.OnClickListener {

    final ScanCodePayLogin owner;

    PayRetryListener(ScanCodePayLogin target) {
        owner = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dispatchAction(owner.payInfo);

    }
}
