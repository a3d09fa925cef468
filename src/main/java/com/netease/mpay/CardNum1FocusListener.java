/*
 * Shows the first field's delete icon only while that field has focus and holds text, then gives
 * the icon a click listener that clears it; otherwise the icon is hidden.
 */
package com.netease.mpay;

import android.view.View;

class CardNum1FocusListener implements View.OnFocusChangeListener {
    final ECardRechargePage page;

    CardNum1FocusListener(ECardRechargePage page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && !page.cardNum1Input.getText().toString().equals("")) {
            page.cardNum1Delete.setVisibility(View.VISIBLE);
            page.cardNum1Delete.setOnClickListener(new CardNum1ClearListener(this));
        } else {
            page.cardNum1Delete.setVisibility(View.INVISIBLE);
        }
    }
}
