package com.unionpay.mobile.android.nocard.views;

import android.view.View;
import android.widget.LinearLayout;

final class ToggleVisibilityClickListener implements View.OnClickListener {
    final ResultView resultView;
    final LinearLayout detailsLayout;

    ToggleVisibilityClickListener(ResultView resultView, LinearLayout linearLayout) {
        this.resultView = resultView;
        this.detailsLayout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        if (this.resultView.createScrollContainer()) {
            int i;
            if (this.detailsLayout.getVisibility() == 8) {
                i = 0;
            } else {
                i = 8;
            }
            this.detailsLayout.setVisibility(i);
        }
    }
}
