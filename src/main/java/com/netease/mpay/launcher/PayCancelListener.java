package com.netease.mpay.launcher;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnClickListener {

    final Logger2 cancelTarget;

    PayCancelListener(Logger2 target) {
        cancelTarget = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cancelTarget.finishSuccess();
    }
}
