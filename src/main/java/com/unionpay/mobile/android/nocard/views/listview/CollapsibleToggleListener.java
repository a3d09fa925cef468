/*
 * Forwards a click on CollapsibleSelectView's header row to toggleList, which shows or hides the
 * card list.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class CollapsibleToggleListener implements View.OnClickListener {
    final CollapsibleSelectView selectView;

    CollapsibleToggleListener(CollapsibleSelectView view) {
        selectView = view;
    }

    @Override
    public final void onClick(View view) {
        selectView.toggleList();
    }
}
