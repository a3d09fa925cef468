package com.netease.mpay.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A new account name drops the password placeholder of the old one and puts in its own, if it
 * has a saved token.
 */
class AccountTextWatcher implements TextWatcher {
    final UrsLoginDelegate owner;

    AccountTextWatcher(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateAccountClearButton();
        if (owner.isPasswordUnchanged()) {
            owner.passwordInput.setText("");
        }
        owner.autoFillPassword();
        owner.updateLoginButton();
    }
}
