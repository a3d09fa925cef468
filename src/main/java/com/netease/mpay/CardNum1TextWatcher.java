/*
 * After each edit of the first card-number field, reports analytics step 0, re-checks from both
 * fields whether the pay button is enabled, and shows or hides the delete icon.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.netease.mpay.widget.ViewUtils;

class CardNum1TextWatcher implements TextWatcher {
    final ECardRechargePage page;

    CardNum1TextWatcher(ECardRechargePage page) {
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
        page.reportStep(0);
        ViewUtils.setButtonEnabled(page.payButton, page.areInputsFilled(page.cardNum1Input, page.cardNum2Input));

        // The icon check uses untrimmed text, so a field holding only spaces shows the icon while
        // areInputsFilled keeps the button disabled.
        if (!page.cardNum1Input.getText().toString().equals("")) {
            page.cardNum1Delete.setVisibility(View.VISIBLE);
            page.cardNum1Delete.setOnClickListener(new CardNum1TextClearListener(this));
        } else {
            page.cardNum1Delete.setVisibility(View.INVISIBLE);
        }
    }
}
