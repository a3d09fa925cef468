package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener3 implements DialogInterface.OnClickListener {
    final QqLoginPresenter loginPresenter;

    RetryClickListener3(QqLoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        loginPresenter.startQqLogin();
    }
}
