/*
 * Retry button of the Weibo login dialog. It starts a new WeiboLoginTask on the outer page,
 * because a finished AsyncTask cannot run again.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class WeiboRetryClickListener implements DialogInterface.OnClickListener {
    final WeiboLoginPage.WeiboLoginTask loginTask;

    WeiboRetryClickListener(WeiboLoginPage.WeiboLoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        loginTask.outer.new WeiboLoginTask().execute();
    }
}
