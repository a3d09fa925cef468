/*
 * Clear button of a mobile-card field; setText fires the field's text watchers, which check the
 * pay button again.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.EditText;

/** Clears a mobile-card field and hides its clear button. */
class CardFieldClearListener implements View.OnClickListener {
    final EditText field;
    final View button;

    CardFieldClearListener(EditText field, View button) {
        this.field = field;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        field.setText("");
        // INVISIBLE keeps the button's space, so the field's layout does not shift.
        button.setVisibility(View.INVISIBLE);
    }
}
