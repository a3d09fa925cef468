/*
 * Handles the scan-result error dialog: the positive button re-enables scan handling through
 * networkAvailable, and the negative one finishes the activity and reports onBack.
 */
package com.netease.mpay.launcher;

import com.netease.mpay.widget.AlertDialogWrapper;

class DialogButtonListener implements AlertDialogWrapper.DualClickCallback {

    final ScanLoginPresenter host;

    DialogButtonListener(ScanLoginPresenter host) {
        this.host = host;
    }

    @Override
    public void onPositive() {
        host.networkAvailable = true;
    }

    @Override
    public void onNegative() {
        host.activity.finish();
        host.callback.onBack();
    }
}
