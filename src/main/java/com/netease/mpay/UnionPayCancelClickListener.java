/*
 * Cancel button of the UnionPay error dialog: it makes the outer activity's result handler finish
 * with status 2.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class UnionPayCancelClickListener implements DialogInterface.OnClickListener {

    final UnionPayActivity.PaymentTask paymentTask;

    UnionPayCancelClickListener(UnionPayActivity.PaymentTask paymentTask) {
        this.paymentTask = paymentTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        paymentTask.outer.payResultHandler.finishWithStatus(2);
    }
}
