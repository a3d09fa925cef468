package com.alipay.android.mini.util;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alipay.android.mini.uielement.UiElement;
import com.alipay.android.mini.window.sdk.BaseWindowAction;

import app.item.ActionType;

/**
 * Picks an item of a titled list (a link's choices): the field named by the
 * action takes the item's id as its value, then the action's follow-up runs.
 * Picking the item the link already shows changes nothing.
 */
class MultiItemClickListener implements DialogInterface.OnClickListener {
    final String current;
    final String[] ids;
    final String fieldName;
    final String nextAction;
    final String[] names;
    final BaseWindowAction windowAction;

    MultiItemClickListener(String current, String[] ids, String fieldName, String nextAction, String[] names,
            BaseWindowAction windowAction) {
        this.current = current;
        this.ids = ids;
        this.fieldName = fieldName;
        this.nextAction = nextAction;
        this.names = names;
        this.windowAction = windowAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (TextUtils.equals(names[which], current)) {
            return;
        }
        UiElement field = windowAction.findComponentByName(fieldName);
        if (field != null) {
            field.setValue(ids[which]);
        }
        if (!TextUtils.isEmpty(nextAction)) {
            windowAction.handleAll(windowAction, ActionType.parse(nextAction));
        }
    }
}
