/*
 * Clicking calls finishWithStatus(2) on the held PayResultHelper; showPayError wires it to the
 * abort button of the retriable network-error alert.
 */
package com.netease.mpay;

import android.content.DialogInterface;

final class PayRetryListener implements DialogInterface.OnClickListener {
    final PayResultHelper payHelper;

    PayRetryListener(PayResultHelper payHelper) {
        this.payHelper = payHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        payHelper.finishWithStatus(2);
    }
}
