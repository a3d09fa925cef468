/*
 * Cancel button of the Alipay order dialog: ends the pay activity through its error handler with
 * status 2 instead of going on with the order.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class AlipayCancelClickListener implements DialogInterface.OnClickListener {
    final AlipayPayActivity.OrderTask orderTask;

    AlipayCancelClickListener(AlipayPayActivity.OrderTask orderTask_) {
        this.orderTask = orderTask_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        orderTask.payActivity.errorHandler.finishWithStatus(2);
    }
}
