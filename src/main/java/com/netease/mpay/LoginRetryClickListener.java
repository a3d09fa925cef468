/*
 * Dialog button handler that retries by calling authorize again on the task owner's resultHandler
 * with its loginListener.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class LoginRetryClickListener implements DialogInterface.OnClickListener {

    final AccountLoginActivity.LoginTask task;

    LoginRetryClickListener(AccountLoginActivity.LoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.owner.resultHandler.authorize(task.owner.loginListener);
    }
}
