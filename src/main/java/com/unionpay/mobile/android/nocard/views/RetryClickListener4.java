package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class RetryClickListener4 implements View.OnClickListener {
    final VerifyCodeView panel;

    RetryClickListener4(VerifyCodeView view) {
        super();
        panel = view;
    }

    @Override
    public final void onClick(View view) {
        this.panel.dismissDialog();
    }
}
