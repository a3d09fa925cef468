/*
 * Clears the first card-number field and hides its delete icon when that icon is tapped, reaching
 * the page through the focus listener that installed it.
 */
package com.netease.mpay;

import android.view.View;

class CardNum1ClearListener implements View.OnClickListener {
    final CardNum1FocusListener focusListener;

    CardNum1ClearListener(CardNum1FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void onClick(View v) {
        focusListener.page.cardNum1Input.setText("");
        focusListener.page.cardNum1Delete.setVisibility(View.INVISIBLE);
    }
}
