package com.netease.mpay;

import android.content.DialogInterface;

class AbortClickListener2 implements DialogInterface.OnClickListener {
    final WeiboLoginPage.WeiboLoginTask loginTask;

    AbortClickListener2(WeiboLoginPage.WeiboLoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        loginTask.outer.activity.setResult(4);
        loginTask.outer.activity.finish();
    }
}
