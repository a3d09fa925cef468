/*
 * Confirm-button listener for the guest login prompt; a click starts the helper's LoginTask, which
 * AsyncTask lets execute only once.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class LoginConfirmListener implements DialogInterface.OnClickListener {
    final LoginHelper loginHelper;

    LoginConfirmListener(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        loginHelper.loginTask.execute();
    }
}
