/*
 * Lets the keyboard submit the card: the done, send and go editor actions call submitCard and
 * return true as handled, while any other action returns false so default handling goes on.
 */
package com.netease.mpay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    final ECardRechargePage page;

    SubmitEditorActionListener(ECardRechargePage page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_GO) {

            page.submitCard();
            return true;
        } else {
            return false;
        }
    }
}
