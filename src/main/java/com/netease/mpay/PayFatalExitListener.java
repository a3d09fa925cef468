/*
 * Clicking calls finishWithStatus(2) on the held PayResultHelper; showPayError attaches it to the
 * abort button of fatal bad-URL, authentication and scheme errors.
 */
package com.netease.mpay;

import android.content.DialogInterface;

final class PayFatalExitListener implements DialogInterface.OnClickListener {
    final PayResultHelper payHelper;

    PayFatalExitListener(PayResultHelper payHelper) {
        this.payHelper = payHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        payHelper.finishWithStatus(2);
    }
}
