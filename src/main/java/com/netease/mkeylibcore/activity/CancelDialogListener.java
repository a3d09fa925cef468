/*
 * Dialog button handler that closes QrCodeLoginPickUrsActivity without setting a result, whichever
 * button was pressed.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final QrCodeLoginPickUrsActivity activity;

    CancelDialogListener(QrCodeLoginPickUrsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
