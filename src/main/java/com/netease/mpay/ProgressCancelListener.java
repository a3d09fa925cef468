/*
 * Cancelling the progress dialog cancels its login task, allowing interruption, so failure arrives
 * via onCancelled.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

    final LoginTask owner;

    ProgressCancelListener(LoginTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dia) {
        owner.cancel(true);
    }
}
