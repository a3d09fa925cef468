/*
 * When an entry is tapped, its position picks an action model, which is parsed into actions that
 * the window action runs with itself as sender.
 */
package com.alipay.android.mini.util;

import android.content.DialogInterface;

import com.alipay.android.mini.uielement.ActionModel;
import com.alipay.android.mini.window.sdk.BaseWindowAction;

import app.item.ActionType;

/** Runs the action of the item picked in the window's item list. */
class ItemSelectListener implements DialogInterface.OnClickListener {
    final BaseWindowAction windowAction;
    final ActionModel[] items;

    ItemSelectListener(BaseWindowAction windowAction, ActionModel[] items) {
        this.windowAction = windowAction;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The entry's position indexes items directly, so the list shown must keep the order of
        // items.
        windowAction.handleAll(windowAction, ActionType.parse(items[which]));
    }
}
