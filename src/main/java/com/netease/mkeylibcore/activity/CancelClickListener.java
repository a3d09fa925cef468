/*
 * Cancel button handler for QrCodeLoginConfirmActivity: it reports RESULT_CANCELED to the caller
 * and then closes the screen, with the result set before finish.
 */
package com.netease.mkeylibcore.activity;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final QrCodeLoginConfirmActivity activity;

    CancelClickListener(QrCodeLoginConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
