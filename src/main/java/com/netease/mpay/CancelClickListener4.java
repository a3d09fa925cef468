package com.netease.mpay;

import android.content.DialogInterface;

class CancelClickListener4 implements DialogInterface.OnClickListener {
    final QqLoginPresenter loginPresenter;

    CancelClickListener4(QqLoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        loginPresenter.activity.setResult(4);
        loginPresenter.activity.finish();
    }
}
