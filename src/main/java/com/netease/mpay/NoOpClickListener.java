/*
 * Dialog click listener that keeps a controller reference but takes no action when any button is
 * clicked.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final LoginController controller;

    NoOpClickListener(LoginController controller_) {
        this.controller = controller_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
