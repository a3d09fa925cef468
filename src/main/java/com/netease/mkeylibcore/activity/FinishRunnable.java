/*
 * Sets the BaseActivity's result to RESULT_OK and then finishes it; the result has to be set
 * before finish for the caller to receive it.
 */
package com.netease.mkeylibcore.activity;

import android.app.Activity;

class FinishRunnable implements Runnable {
    final BaseActivity activity;

    FinishRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
