/*
 * Single-button handler for scan error dialogs: with finishOnCancel set it closes the page and
 * reports onBack, otherwise it restarts the camera preview so scanning goes on.
 */
package com.netease.mpay.launcher;

import com.netease.mpay.widget.AlertDialogWrapper;

class ScanErrorListener implements AlertDialogWrapper.ClickCallback {

    final ScanLoginPresenter host;

    final boolean finishOnCancel;

    ScanErrorListener(ScanLoginPresenter host, boolean finishOnCancel) {
        this.host = host;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public void onClick() {
        if (finishOnCancel) {
            host.activity.finish();
            host.callback.onBack();
        } else {
            host.scanner.restartPreview();
        }
    }

}
