package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

/** The mobile card's number: enables paying and shows its clear button. */
class CardNumWatcher implements TextWatcher {
    final McardPayPage page;

    CardNumWatcher(McardPayPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        McardPayPage.logPayStepFor(page, 1);
        ViewUtils.setButtonEnabled(page.payButton, page.isFormValid());
        View clear = page.activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_num1_delete);
        clear.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        clear.setOnClickListener(new CardFieldClearListener(page.cardNum1Input, clear));
    }
}
