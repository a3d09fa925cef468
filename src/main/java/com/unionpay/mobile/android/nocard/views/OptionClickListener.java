/*
 * Closes the owner's dialog on a click and then, if saveOnClick was true at construction, has the
 * owner save its model.
 */
package com.unionpay.mobile.android.nocard.views;

import android.view.View;

final class OptionClickListener implements View.OnClickListener {
    final boolean saveOnClick;
    final BaseNoCardView owner;

    OptionClickListener(BaseNoCardView baseNoCardView, boolean z) {
        this.owner = baseNoCardView;
        this.saveOnClick = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner.dismissDialog();
        if (this.saveOnClick) {
            this.owner.saveModel();
        }
    }
}
