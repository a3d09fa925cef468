/*
 * Watches a mobile-card input field: after every edit it logs the pay step, enables the pay button
 * only while the whole form is valid, and shows the field's clear button while the field has text.
 * The short constructor binds the card number field as step 1, and CardPasswordWatcher binds the
 * password field as step 2.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

/** The mobile card's number: enables paying and shows its clear button. */
class CardNumWatcher implements TextWatcher {
    final McardPayPage page;
    private final EditText field;
    private final int clearId;
    private final int step;

    CardNumWatcher(McardPayPage page) {
        this(page, page.cardNum1Input, ResourceIds.Ids.netease_mpay__mcard_num1_delete, 1);
    }

    CardNumWatcher(McardPayPage page, EditText field, int clearId, int step) {
        this.page = page;
        this.field = field;
        this.clearId = clearId;
        this.step = step;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        McardPayPage.logPayStepFor(page, step);
        ViewUtils.setButtonEnabled(page.payButton, page.isFormValid());
        // The clear view is looked up and its listener replaced on every edit, so the button
        // always clears this watcher's own field.
        View clear = page.activity.findViewById(clearId);
        clear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        clear.setOnClickListener(new CardFieldClearListener(field, clear));
    }
}
