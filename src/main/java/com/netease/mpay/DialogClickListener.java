/*
 * Dialog click handler that, whichever button is pressed, ends the payment activity owning the
 * given order task through its error handler's failure path.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final AlipayPayActivity.OrderTask orderTask;

    DialogClickListener(final AlipayPayActivity.OrderTask orderTask) {
        super();
        this.orderTask = orderTask;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.orderTask.payActivity.errorHandler.finishWithFailure();
    }
}
