package com.netease.mpay;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final CardNum2TextWatcher2 owner;
    final View clearTarget;

    ClearTextListener(CardNum2TextWatcher2 paramCardNum2TextWatcher2, View paramView) {
        owner = paramCardNum2TextWatcher2;
        clearTarget = paramView;
    }

    @Override
    public void onClick(View v) {
        owner.owner.cardNum2Input.setText("");
        clearTarget.setVisibility(View.INVISIBLE);
    }
}
