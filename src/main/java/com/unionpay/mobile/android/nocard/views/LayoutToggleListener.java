/*
 * Toggles a layout between shown and gone on each click and reports the result to the owning view
 * through its validation callback.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;
import android.widget.LinearLayout;

import com.unionpay.mobile.android.upviews.WidgetContainer;

final class LayoutToggleListener implements View.OnClickListener {
    final LinearLayout layout;
    /**
     * The owner must also implement WidgetContainer.ContainerListener, because both branches cast
     * it to that type.
     */
    final BaseNoCardView owner;

    LayoutToggleListener(BaseNoCardView baseNoCardView, LinearLayout linearLayout) {
        this.owner = baseNoCardView;
        this.layout = linearLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Showing the layout reports false and hiding it reports true; on the payment page, false
        // enables the pay button and true disables it.
        if (this.layout.getVisibility() == View.GONE) {
            this.layout.setVisibility(View.VISIBLE);
            ((WidgetContainer.ContainerListener) this.owner).onValidated(false);
            return;
        }
        this.layout.setVisibility(View.GONE);
        ((WidgetContainer.ContainerListener) this.owner).onValidated(true);
    }
}
