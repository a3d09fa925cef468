/*
 * Dialog listener for the verify-code view: a click only closes the dialog and leaves the view's
 * state and input as they are.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class VerifyCodeRetryClickListener implements View.OnClickListener {
    final VerifyCodeView panel;

    VerifyCodeRetryClickListener(VerifyCodeView view) {
        super();
        panel = view;
    }

    @Override
    public final void onClick(View view) {
        this.panel.dismissDialog();
    }
}
