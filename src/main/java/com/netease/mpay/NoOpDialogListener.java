/*
 * Holds a controller but does nothing on click; every button press runs an empty handler.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final LoginController controller;

    NoOpDialogListener(LoginController controller_) {
        this.controller = controller_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
