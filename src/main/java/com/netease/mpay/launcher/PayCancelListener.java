/*
 * Dialog button handler that ends ScanCodePayLogin through finishSuccess for any button, so
 * cancelling still counts as a successful finish.
 */
package com.netease.mpay.launcher;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnClickListener {

    final ScanCodePayLogin cancelTarget;

    PayCancelListener(ScanCodePayLogin target) {
        cancelTarget = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cancelTarget.finishSuccess();
    }
}
