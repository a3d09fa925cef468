/*
 * Click handler that flips a details layout between GONE and VISIBLE. It acts only when the
 * ResultView's createScrollContainer check returns true; otherwise the click changes nothing.
 */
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
            if (this.detailsLayout.getVisibility() == View.GONE) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }
            this.detailsLayout.setVisibility(i);
        }
    }
}
