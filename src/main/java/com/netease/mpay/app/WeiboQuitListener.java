/*
 * Dialog button handler that sets result code 4 on the owning login delegate's activity and
 * finishes it, ending the Weibo login.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;

class WeiboQuitListener implements DialogInterface.OnClickListener {
    final WeiboLoginActivity owner;

    WeiboQuitListener(WeiboLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.setResult(4);
        owner.activity.finish();
    }
}
