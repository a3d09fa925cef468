/*
 * Handles a tap on a list row. It records the value at the tapped position as the owner's
 * selection, then parses and dispatches the owner's action. Relies on values holding the same
 * order as the adapter's labels.
 */
package com.alipay.android.mini.uielement;

import android.view.View;
import android.widget.AdapterView;

import app.item.ActionType;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ListElement owner;

    ListItemClickListener(ListElement listElement) {
        owner = listElement;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // Stored first, so when the actions run, toJson already reports the tapped value.
        owner.selectedValue = (String) owner.values.get(position);
        owner.dispatchActions(owner, ActionType.parse(owner.getAction()));
    }
}
