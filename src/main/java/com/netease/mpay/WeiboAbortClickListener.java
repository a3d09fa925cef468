/*
 * Abort button of the Weibo login dialog: it ends the activity with result code 4, which is set
 * before finish so the caller receives it.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class WeiboAbortClickListener implements DialogInterface.OnClickListener {
    final WeiboLoginPage.WeiboLoginTask loginTask;

    WeiboAbortClickListener(WeiboLoginPage.WeiboLoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        loginTask.outer.activity.setResult(4);
        loginTask.outer.activity.finish();
    }
}
