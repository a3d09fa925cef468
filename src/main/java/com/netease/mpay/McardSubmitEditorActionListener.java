package com.netease.mpay;

import android.view.KeyEvent;
import android.widget.TextView;

class McardSubmitEditorActionListener implements TextView.OnEditorActionListener {
    final McardRechargeFragment owner;

    McardSubmitEditorActionListener(McardRechargeFragment mcardrechargefragment) {
        owner = mcardrechargefragment;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag;
        if (i == 6 || i == 4 || i == 2) {
            owner.submitPayment();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
