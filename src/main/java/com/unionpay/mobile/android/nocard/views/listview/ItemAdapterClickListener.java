/*
 * Handles a tap on a row's check icon: it reads the index that ListItemView.setIndex stored in the
 * icon's tag and reports it as onItemLongClick, if a listener is set.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

final class ItemAdapterClickListener implements View.OnClickListener {
    final ItemListView.ItemAdapter adapterItem;

    ItemAdapterClickListener(ItemListView.ItemAdapter view) {
        adapterItem = view;
    }

    @Override
    public final void onClick(View view) {
        if (adapterItem.getListView().itemClickListener != null) {
            adapterItem.getListView().itemClickListener.onItemLongClick((Integer) view.getTag());
        }
    }
}
