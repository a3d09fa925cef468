/*
 * Dialog button handler tied to an AccountLoginActivity.LoginTask; it ends the owning activity
 * with result code 4.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class LoginCancelClickListener implements DialogInterface.OnClickListener {

    final AccountLoginActivity.LoginTask task;

    LoginCancelClickListener(AccountLoginActivity.LoginTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.owner.activity.setResult(4);
        task.owner.activity.finish();
    }
}
