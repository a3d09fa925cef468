/*
 * Forwards a click on SelectListView's header row to toggle, which opens or closes the card list.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class SelectToggleListener implements View.OnClickListener {
    final SelectListView selectView;

    SelectToggleListener(SelectListView view) {
        selectView = view;
    }

    @Override
    public final void onClick(View view) {
        selectView.toggle();
    }
}
