/*
 * Cancels the given LoginTask with interruption allowed when its progress dialog is cancelled, so
 * AsyncTask calls onCancelled, which reports failure.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginHelper.LoginTask loginTask;

    LoginCancelListener(LoginHelper.LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loginTask.cancel(true);
    }
}
