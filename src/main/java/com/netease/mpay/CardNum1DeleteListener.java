/*
 * Clears the first card-number input, reached as parent.owner.cardNum1Input, when clicked, and
 * then hides the button this listener was built with.
 */
package com.netease.mpay;

import android.view.View;

class CardNum1DeleteListener implements View.OnClickListener {

    final McardNum1FocusListener parent;
    final View deleteButton;

    CardNum1DeleteListener(McardNum1FocusListener parent, View deleteButton){
        this.parent = parent;
        this.deleteButton = deleteButton;
    }

    @Override
    public void onClick(View view) {
        parent.owner.cardNum1Input.setText("");
        deleteButton.setVisibility(View.INVISIBLE);
    }
}
