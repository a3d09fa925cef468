/*
 * Dialog button listener that holds the Weibo login page; a tap runs no code of its own.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class WeiboContinueClickListener implements DialogInterface.OnClickListener {
    final WeiboLoginPage weiboPage;

    WeiboContinueClickListener(WeiboLoginPage weiboPage) {
        this.weiboPage = weiboPage;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
