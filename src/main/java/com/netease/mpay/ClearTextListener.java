/*
 * Empties the card number field of the page that owns the watcher, then hides the delete button
 * while leaving its layout space in place.
 */
package com.netease.mpay;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final McardNum2TextWatcher owner;
    final View clearTarget;

    ClearTextListener(McardNum2TextWatcher watcher, View deleteButton) {
        owner = watcher;
        clearTarget = deleteButton;
    }

    @Override
    public void onClick(View v) {
        owner.owner.cardNum2Input.setText("");
        clearTarget.setVisibility(View.INVISIBLE);
    }
}
