/*
 * Click handler for a LinkTextElement. On each click it parses the owner's current action into
 * action types and passes them to the owner for dispatch; without an action the click does
 * nothing.
 */
package com.alipay.android.mini.uielement;

import android.view.View;

import app.item.ActionType;

class LinkClickListener implements View.OnClickListener {

    final LinkTextElement owner;

    LinkClickListener(LinkTextElement element) {
        owner = element;
    }

    @Override
    public void onClick(View v) {
        ActionModel action = owner.getAction();
        if (null != action) {
            ActionType[] actions = ActionType.parse(action);
            owner.dispatchActions(owner, actions);
        }
    }

}
