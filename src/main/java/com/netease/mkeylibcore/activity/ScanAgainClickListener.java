package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ScanAgainClickListener implements DialogInterface.OnClickListener {

    final QrCodeLoginConfirmActivity activity;

    ScanAgainClickListener(QrCodeLoginConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, QrCodeScanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

}
