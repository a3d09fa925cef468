/*
 * Button listener for DialogCallback's alert. Any click, whatever button index is passed, cancels
 * the login through the controller's listener.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final DialogCallback callback;

    DismissClickListener(DialogCallback callback_) {
        this.callback = callback_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        callback.controller.listener.onCancel();
    }
}
