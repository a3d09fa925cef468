/*
 * Runs a text element's actions when its view is tapped. It parses the element's own action
 * expression if one is set, otherwise its default expression, and handles each resulting action in
 * order. REFRESH re-renders the element in place, and every other action is dispatched with this
 * listener as the source.
 */
package com.alipay.android.mini.uielement;

import android.view.View;

import app.item.ActionType;

class ActionClickListener implements View.OnClickListener {
    final HtmlTextElement owner;

    ActionClickListener(HtmlTextElement owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        ActionType[] actionTypes;
        if(owner.actionExpr != null){
            actionTypes = ActionType.parse(owner.actionExpr);
        }else{
            actionTypes = ActionType.parse(owner.getDefaultActionExpr());
        }

        for(ActionType actionType : actionTypes){
            if(actionType == ActionType.REFRESH){
                owner.refreshContent();
            }else{
                owner.dispatchAction(this, actionType);
            }
        }
    }
}
