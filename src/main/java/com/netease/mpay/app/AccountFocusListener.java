/*
 * Refreshes the account clear button whenever the account field gains or loses focus, because that
 * button shows only for a focused, non-empty field.
 */
package com.netease.mpay.app;

import android.view.View;

class AccountFocusListener implements View.OnFocusChangeListener {
    final UrsLoginDelegate owner;

    AccountFocusListener(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.updateAccountClearButton();
    }
}
