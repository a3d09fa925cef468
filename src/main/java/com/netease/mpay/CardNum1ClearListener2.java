package com.netease.mpay;

import android.view.View;

class CardNum1ClearListener2 implements View.OnClickListener {

    final CardNum1TextWatcher2 parent;
    final View deleteButton;

    CardNum1ClearListener2(CardNum1TextWatcher2 parent, View deleteButton) {
        this.parent = parent;
        this.deleteButton = deleteButton;
    }

    @Override
    public void onClick(View view) {
        parent.owner.cardNum1Input.setText("");
        deleteButton.setVisibility(View.INVISIBLE);
    }
}
