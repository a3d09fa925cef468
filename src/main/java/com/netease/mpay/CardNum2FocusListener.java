/*
 * Shows the second field's delete icon only while that field has focus and holds text, then gives
 * the icon a click listener that clears it; otherwise the icon is hidden.
 */
package com.netease.mpay;

import android.view.View;

class CardNum2FocusListener implements View.OnFocusChangeListener {
    final ECardRechargePage page;

    CardNum2FocusListener(ECardRechargePage page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && !page.cardNum2Input.getText().toString().equals("")) {
            page.cardNum2Delete.setVisibility(View.VISIBLE);
            page.cardNum2Delete.setOnClickListener(new CardNum2ClearListener(this));
        } else {
            page.cardNum2Delete.setVisibility(View.INVISIBLE);
        }
    }
}
