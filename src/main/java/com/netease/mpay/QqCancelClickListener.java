/*
 * Cancel button of the QQ login error dialog: it ends the login activity with result code 4.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class QqCancelClickListener implements DialogInterface.OnClickListener {
    final QqLoginPresenter loginPresenter;

    QqCancelClickListener(QqLoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result is set before finish, so the calling activity receives code 4.
        loginPresenter.activity.setResult(4);
        loginPresenter.activity.finish();
    }
}
