/*
 * Clears the first card-number input of the watcher's fragment and hides the delete button that
 * was passed in when this listener was built.
 */
package com.netease.mpay;

import android.view.View;

class McardNum1ClearListener implements View.OnClickListener {

    final McardNum1TextWatcher parent;
    final View deleteButton;

    McardNum1ClearListener(McardNum1TextWatcher parent, View deleteButton) {
        this.parent = parent;
        this.deleteButton = deleteButton;
    }

    @Override
    public void onClick(View view) {
        parent.owner.cardNum1Input.setText("");
        deleteButton.setVisibility(View.INVISIBLE);
    }
}
