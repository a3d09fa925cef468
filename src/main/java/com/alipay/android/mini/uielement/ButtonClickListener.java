/*
 * Click handler for ButtonElement that parses the element's action expression, or its default
 * expression when none is set. It hands the whole array to dispatchActions with the element, not
 * this listener, as the source.
 */
package com.alipay.android.mini.uielement;

import android.view.View;

import app.item.ActionType;

class ButtonClickListener implements View.OnClickListener {

    final ButtonElement owner;

    ButtonClickListener(ButtonElement owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        ActionType[] types;
        if (owner.actionExpr != null) {
            types = ActionType.parse(owner.actionExpr);
        } else {
            types = ActionType.parse(owner.getDefaultActionExpr());
        }
        owner.dispatchActions(owner, types);
    }
}
