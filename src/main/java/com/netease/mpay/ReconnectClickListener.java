/*
 * Dialog button listener that restarts the controller's login flow without a result callback,
 * whichever button index triggered it.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class ReconnectClickListener implements DialogInterface.OnClickListener {
    final LoginController controller;

    ReconnectClickListener(LoginController controller_) {
        this.controller = controller_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        controller.startLoginWithoutCallback();
    }
}
