/*
 * The confirm tap closes the dialog, logs pay step 3, then starts the payment. The amount and both
 * card numbers are those captured when the listener was built, not re-read from the page.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.view.View;

/** The mobile-card page's confirm button: pays with the card. */
class PayConfirmListener implements View.OnClickListener {
    final McardPayPage page;
    final String amount;
    final String cardNum1;
    final String cardNum2;
    final Dialog dialog;

    PayConfirmListener(McardPayPage page, String amount, String cardNum1, String cardNum2, Dialog dialog) {
        this.page = page;
        this.amount = amount;
        this.cardNum1 = cardNum1;
        this.cardNum2 = cardNum2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        McardPayPage.logPayStepFor(page, 3);
        // Each click builds a new task as an inner instance of the page.
        page.new PayTask2(amount, cardNum1, cardNum2).execute();
    }
}
