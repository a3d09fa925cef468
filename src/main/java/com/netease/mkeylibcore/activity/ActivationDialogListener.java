/*
 * When a dialog button on the scan screen is pressed, opens ActivationActivity for a result with
 * request code 2; which button was pressed is ignored.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ActivationDialogListener implements DialogInterface.OnClickListener {
    final QrCodeScanActivity activity;

    ActivationDialogListener(QrCodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, ActivationActivity.class);
        activity.startActivityForResult(intent, 2);
    }
}
