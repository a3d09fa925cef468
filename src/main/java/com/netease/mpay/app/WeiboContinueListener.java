/*
 * Dialog button handler for the continue choice of the Weibo quit confirm. Its click leaves the
 * activity and WebView untouched.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;

class WeiboContinueListener implements DialogInterface.OnClickListener {
    final WeiboLoginActivity owner;

    WeiboContinueListener(WeiboLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
