/*
 * Handles the continue button of the payment page's status dialog: it swaps the dialog for a
 * loading indicator and submits the payment again, which leaves the page's request state at 104.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

import com.unionpay.mobile.android.languages.Strings;

final class ErrorRetryClickListener implements View.OnClickListener {
    final NoCardPaymentView owner;

    ErrorRetryClickListener(NoCardPaymentView noCardPaymentView) {
        this.owner = noCardPaymentView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner.dismissDialog();
        this.owner.dialog.showLoading(Strings.current.loadingMessage);
        this.owner.submitPayment();
    }
}
