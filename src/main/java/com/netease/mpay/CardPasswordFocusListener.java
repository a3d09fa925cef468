/*
 * Rechecks the password's clear button each time focus changes, since the watcher alone does not
 * run on focus changes.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ResourceIds;

/** The mobile card's password field shows its clear button while it has focus and text. */
class CardPasswordFocusListener implements View.OnFocusChangeListener {
    final McardPayPage page;

    CardPasswordFocusListener(McardPayPage page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        View clear = page.activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_num2_delete);
        // Losing focus hides the button even when the field has text; an empty field hides it too.
        if (hasFocus && page.cardNum2Input.getText().length() > 0) {
            clear.setVisibility(View.VISIBLE);
            clear.setOnClickListener(new CardFieldClearListener(page.cardNum2Input, clear));
        } else {
            clear.setVisibility(View.INVISIBLE);
        }
    }
}
