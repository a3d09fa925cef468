/*
 * Each tap builds a new WeiboLoginTask on the owner activity and runs it, since an AsyncTask
 * instance can be executed only once.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;

/**
 * Tries the Weibo login's device registration again.
 */
class WeiboRetryListener implements DialogInterface.OnClickListener {
    final WeiboLoginActivity owner;

    WeiboRetryListener(WeiboLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.new WeiboLoginTask().execute();
    }
}
