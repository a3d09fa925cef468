package com.netease.mpay;

import android.view.View;

class ClearTextListener implements View.OnClickListener {
    final McardNum2TextWatcher owner;
    final View clearTarget;

    ClearTextListener(McardNum2TextWatcher paramCardNum2TextWatcher2, View paramView) {
        owner = paramCardNum2TextWatcher2;
        clearTarget = paramView;
    }

    @Override
    public void onClick(View v) {
        owner.owner.cardNum2Input.setText("");
        clearTarget.setVisibility(View.INVISIBLE);
    }
}
