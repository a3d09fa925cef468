package com.netease.mpay;

import android.content.DialogInterface;

class RetryClickListener7 implements DialogInterface.OnClickListener {
    final WeiboLoginPage.WeiboLoginTask loginTask;

    RetryClickListener7(WeiboLoginPage.WeiboLoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        loginTask.outer.new WeiboLoginTask().execute();
    }
}
