/*
 * Dialog button handler that calls restartPreview on the activity's scanner, the same action
 * ScanDismissListener and ScanCancelListener take.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;

class ScanRetryListener implements DialogInterface.OnClickListener {
    final QrCodeScanActivity activity;

    ScanRetryListener(QrCodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.scanner.restartPreview();
    }
}
