/*
 * After each edit of the second card field, reports analytics step 1, re-checks from both fields
 * whether the pay button is enabled, and shows or hides the delete icon.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.netease.mpay.widget.ViewUtils;

class CardNum2TextWatcher implements TextWatcher {
    final ECardRechargePage page;

    CardNum2TextWatcher(ECardRechargePage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        page.reportStep(1);
        ViewUtils.setButtonEnabled(page.payButton, page.areInputsFilled(page.cardNum1Input, page.cardNum2Input));

        // The icon check uses untrimmed text, so a field holding only spaces shows the icon while
        // areInputsFilled keeps the button disabled.
        if (!page.cardNum2Input.getText().toString().equals("")) {
            page.cardNum2Delete.setVisibility(View.VISIBLE);
            page.cardNum2Delete.setOnClickListener(new CardNum2TextClearListener(this));
        } else {
            page.cardNum2Delete.setVisibility(View.INVISIBLE);
        }
    }
}
