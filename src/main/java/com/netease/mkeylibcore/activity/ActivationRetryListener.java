/*
 * Shows a progress indicator and then calls request() on the activity's smsActivator; this
 * listener never hides the progress itself.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import text.codec.StringDecoder;

class ActivationRetryListener implements View.OnClickListener {
    final ActivationActivity activity;

    ActivationRetryListener(ActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress(StringDecoder.decode(""));
        activity.smsActivator.request();
    }
}
