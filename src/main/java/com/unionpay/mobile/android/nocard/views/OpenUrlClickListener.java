package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class OpenUrlClickListener implements View.OnClickListener {
    final NoCardView2 view;
    final String url;

    OpenUrlClickListener(NoCardView2 v, String u) {
        this.view = v;
        this.url = u;
    }

    @Override
    public final void onClick(View v) {
        this.view.startDownload(this.url);
    }
}
