/*
 * Clears the second card field (the password) and hides its delete icon when that icon is tapped,
 * reaching the page through the focus listener that installed it.
 */
package com.netease.mpay;

import android.view.View;

class CardNum2ClearListener implements View.OnClickListener {
    final CardNum2FocusListener focusListener;

    CardNum2ClearListener(CardNum2FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void onClick(View v) {
        focusListener.page.cardNum2Input.setText("");
        focusListener.page.cardNum2Delete.setVisibility(View.INVISIBLE);
    }
}
