/*
 * Each run opens BindActivity from the RenewEkeyActivity it holds and expects a result under
 * request code 0.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;

class RenewBindRunnable implements Runnable {
    final RenewEkeyActivity activity;

    RenewBindRunnable(RenewEkeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, BindActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
