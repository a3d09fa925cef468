/*
 * Submits the mobile-card payment when the soft keyboard's action key is Done, Send or Go.
 */
package com.netease.mpay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class McardSubmitEditorActionListener implements TextView.OnEditorActionListener {
    final McardRechargeFragment owner;

    McardSubmitEditorActionListener(McardRechargeFragment mcardrechargefragment) {
        owner = mcardrechargefragment;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag;
        // Returning true consumes the action. Any other action, such as Next, returns false, so
        // the framework's default handling still runs.
        if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_GO) {
            owner.submitPayment();
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
