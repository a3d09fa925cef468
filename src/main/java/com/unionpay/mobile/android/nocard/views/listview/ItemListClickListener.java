/*
 * Handles a tap on a whole row: it reads the position getView stored in the row's tag and passes
 * it on as onItemClick, if a listener is set.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class ItemListClickListener implements View.OnClickListener {
    final ItemListView listView;

    ItemListClickListener(ItemListView view) {
        listView = view;
    }

    @Override
    public final void onClick(View view) {
        if (listView.itemClickListener != null) {
            listView.itemClickListener.onItemClick((Integer) view.getTag());
        }
    }
}
