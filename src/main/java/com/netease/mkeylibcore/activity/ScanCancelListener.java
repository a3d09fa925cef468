/*
 * When a dialog over the scanner is cancelled, for example with the back key, this restarts the
 * camera preview so scanning resumes.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnCancelListener {
    final QrCodeScanActivity activity;

    ScanCancelListener(QrCodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.scanner.restartPreview();
    }
}
