package com.netease.mpay;

import android.content.DialogInterface;

class CancelClickListener3 implements DialogInterface.OnClickListener {
    final AlipayPayActivity.OrderTask orderTask;

    CancelClickListener3(AlipayPayActivity.OrderTask orderTask_) {
        this.orderTask = orderTask_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        orderTask.payActivity.errorHandler.finishWithStatus(2);
    }
}
