package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {
    final NoCardView2 view;

    RetryClickListener2(NoCardView2 v) {
        this.view = v;
    }

    @Override
    public final void onClick(View v) {
        this.view.createScrollContainer();
        this.view.dismissDialog();
    }
}
