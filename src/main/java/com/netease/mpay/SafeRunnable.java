package com.netease.mpay;

import android.content.DialogInterface;

/** The user centre's "login expired" alert: the account logs in again. */
class SafeRunnable implements DialogInterface.OnClickListener {
    final LoginCenterPage page;

    SafeRunnable(LoginCenterPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.startLoginActivity(page.account.id);
    }
}
