/*
 * Shows the second card-number field's delete button when the field gains focus while holding
 * text, and hides it otherwise.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ResourceIds;

class McardNum2FocusListener implements View.OnFocusChangeListener{

    final McardRechargeFragment owner;

    McardNum2FocusListener(McardRechargeFragment owner){
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        View deleteButton = owner.activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_num2_delete);
        // Both conditions are needed: a focused empty field and an unfocused filled field both
        // keep the button hidden. Each qualifying focus gain attaches a new click listener.
        if (hasFocus && !owner.cardNum2Input.getText().toString().equals("")){
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new CardNum2DeleteListener(this, deleteButton));
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }
}
