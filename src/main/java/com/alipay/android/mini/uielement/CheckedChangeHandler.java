/*
 * Forwards every change of a checkbox's state, in either direction, to its CheckboxElement as an
 * ON_CHANGE action, with this handler as the source.
 */
package com.alipay.android.mini.uielement;

import com.alipay.android.mini.widget.CustomCheckbox;

import app.item.ActionType;

class CheckedChangeHandler implements CustomCheckbox.CheckedChangeListener {

    final CheckboxElement owner;

    CheckedChangeHandler(CheckboxElement owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        owner.dispatchAction(this, ActionType.ON_CHANGE);
    }
}
