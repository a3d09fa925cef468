/*
 * Dialog button handler that calls ScanCodePayLogin.finishSuccess for any button, acting the same
 * as PayCancelListener.
 */
package com.netease.mpay.launcher;

import android.content.DialogInterface;

class PayDismissListener implements DialogInterface.OnClickListener {

    final ScanCodePayLogin owner;

    PayDismissListener(ScanCodePayLogin target) {
        owner = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finishSuccess();

    }
}
