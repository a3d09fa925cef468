package com.netease.mpay;

import android.content.DialogInterface;

class CancelClickListener5 implements DialogInterface.OnClickListener {

    final UnionPayActivity.PaymentTask paymentTask;

    CancelClickListener5(UnionPayActivity.PaymentTask paymentTask) {
        this.paymentTask = paymentTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        paymentTask.outer.payResultHandler.finishWithStatus(2);
    }
}
