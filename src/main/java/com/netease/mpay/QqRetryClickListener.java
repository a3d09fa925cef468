/*
 * Retry button of the QQ login error dialog: it calls startQqLogin again. In ThirdPartyLoginPage
 * that override starts the WeChat sign-in instead.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class QqRetryClickListener implements DialogInterface.OnClickListener {
    final QqLoginPresenter loginPresenter;

    QqRetryClickListener(QqLoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        loginPresenter.startQqLogin();
    }
}
