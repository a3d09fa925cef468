/*
 * Handles the close button of the payment page's status dialogs: it dismisses the dialog and sets
 * the page's request state back to 100, where no request is outstanding.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final NoCardPaymentView owner;

    CancelClickListener(NoCardPaymentView noCardPaymentView) {
        this.owner = noCardPaymentView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner.dismissDialog();
        this.owner.requestState = 100;
    }
}
