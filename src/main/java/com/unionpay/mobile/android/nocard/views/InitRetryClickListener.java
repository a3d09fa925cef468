/*
 * Alert listener for the init view: it continues initialization, which either saves the model or
 * prepares the card list, then closes the dialog.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class InitRetryClickListener implements View.OnClickListener {
    final NoCardInitView view;

    InitRetryClickListener(NoCardInitView v) {
        this.view = v;
    }

    @Override
    public final void onClick(View v) {
        this.view.createScrollContainer();
        this.view.dismissDialog();
    }
}
