/*
 * Clears the second card input, which submitPayment reads as the card password, when clicked, and
 * then hides the button this listener was built with.
 */
package com.netease.mpay;

import android.view.View;

class CardNum2DeleteListener implements View.OnClickListener {

    final McardNum2FocusListener parent;
    final View deleteButton;

    CardNum2DeleteListener(McardNum2FocusListener parent, View deleteButton){
        this.parent = parent;
        this.deleteButton = deleteButton;
    }

    @Override
    public void onClick(View view) {
        parent.owner.cardNum2Input.setText("");
        deleteButton.setVisibility(View.INVISIBLE);
    }
}
