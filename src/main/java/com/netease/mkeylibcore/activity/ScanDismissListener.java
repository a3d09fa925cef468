/*
 * Dialog button handler that restarts the scanner's camera preview whichever button was pressed.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;

class ScanDismissListener implements DialogInterface.OnClickListener {
    final QrCodeScanActivity activity;

    ScanDismissListener(QrCodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.scanner.restartPreview();
    }
}
