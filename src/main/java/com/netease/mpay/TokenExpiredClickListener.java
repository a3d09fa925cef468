/*
 * Dialog button listener for the expired-token alert; whichever button is pressed, it ends the
 * payment page through the result helper's failure path.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class TokenExpiredClickListener implements DialogInterface.OnClickListener {

    final UnionPayActivity.PaymentTask paymentTask;

    TokenExpiredClickListener(UnionPayActivity.PaymentTask paymentTask) {
        this.paymentTask = paymentTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        paymentTask.outer.payResultHandler.finishWithFailure();
    }
}
