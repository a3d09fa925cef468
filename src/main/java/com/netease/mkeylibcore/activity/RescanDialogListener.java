package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;
import android.content.Intent;

class RescanDialogListener implements DialogInterface.OnClickListener {

    final QrLoginInfoCallback callback;

    RescanDialogListener(QrLoginInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(callback.parent.activity, QrCodeScanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callback.parent.activity.startActivity(intent);
    }

}
