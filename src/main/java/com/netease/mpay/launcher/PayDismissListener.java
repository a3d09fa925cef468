package com.netease.mpay.launcher;

import android.content.DialogInterface;

class PayDismissListener implements DialogInterface.OnClickListener {

    final Logger2 owner;

    PayDismissListener(Logger2 target) {
        owner = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finishSuccess();

    }
}
