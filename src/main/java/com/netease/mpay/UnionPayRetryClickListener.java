/*
 * Retry button of the UnionPay error dialog. It builds a new PaymentTask on the outer activity,
 * because an AsyncTask instance can be executed only once.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class UnionPayRetryClickListener implements DialogInterface.OnClickListener {

    final UnionPayActivity.PaymentTask paymentTask;

    UnionPayRetryClickListener(UnionPayActivity.PaymentTask paymentTask) {
        this.paymentTask = paymentTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        paymentTask.outer.new PaymentTask(paymentTask.outer.activity).execute();
    }
}
