/*
 * Lets the keyboard's action key submit the card payment, the same as pressing pay.
 */
package com.netease.mpay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's done/send/go on the card password submits the payment. */
class CardPasswordActionListener implements TextView.OnEditorActionListener {
    final McardPayPage page;

    CardPasswordActionListener(McardPayPage page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_GO) {
            page.submitPay();
            // Returning true consumes the action; any other action, such as next, returns false so
            // the keyboard's default handling runs.
            return true;
        }
        return false;
    }
}
