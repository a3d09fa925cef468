/*
 * A click on the help view shows a dialog on the scan screen whose two texts both come from
 * decoded strings.
 */
package com.netease.mkeylibcore.activity;

import android.view.View;

import text.codec.StringDecoder;

class ScanHelpClickListener implements View.OnClickListener {
    final QrCodeScanActivity activity;

    ScanHelpClickListener(QrCodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
