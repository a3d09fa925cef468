/*
 * Runs after each edit of the second card-number field. It reports stat event 2, recomputes
 * whether the pay button is enabled, and shows the field's delete button only while the field
 * holds text. The two other text hooks are empty, so all work happens once the edit has been
 * applied.
 */
package com.netease.mpay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ViewUtils;

class McardNum2TextWatcher implements TextWatcher {

    final McardRechargeFragment owner;

    McardNum2TextWatcher(McardRechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.reportStat(2);
        // Recomputed on every edit, because deleting a character can turn complete input
        // incomplete again.
        ViewUtils.setButtonEnabled(owner.payButton, owner.isInputComplete());
        View deleteButton = owner.activity.findViewById(ResourceIds.Ids.netease_mpay__mcard_num2_delete);
        if (!owner.cardNum2Input.getText().toString().equals("")){
            deleteButton.setVisibility(View.VISIBLE);
            // Each non-empty edit attaches a new clear listener, which replaces the previous one.
            deleteButton.setOnClickListener(new ClearTextListener(this, deleteButton));
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
    }
}
