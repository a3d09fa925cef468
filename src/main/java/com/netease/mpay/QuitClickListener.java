/*
 * Quit button of the Weibo page's exit dialog; it finishes the host with result code 4.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class QuitClickListener implements DialogInterface.OnClickListener {
    final WeiboLoginPage weiboPage;

    QuitClickListener(WeiboLoginPage weiboPage) {
        this.weiboPage = weiboPage;
    }

    public void onClick(DialogInterface dialog, int which) {
        weiboPage.activity.setResult(4);
        weiboPage.activity.finish();
    }
}
