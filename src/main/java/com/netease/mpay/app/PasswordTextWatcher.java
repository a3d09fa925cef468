/*
 * After each password edit, refreshes the password clear button and the login button's enabled
 * state. It also flags the password as user-edited once the text differs from the last auto-filled
 * placeholder; isPasswordUnchanged reads that flag to decide whether login reuses a saved token.
 */
package com.netease.mpay.app;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final UrsLoginDelegate owner;

    PasswordTextWatcher(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateClearButton(owner.passwordInput, owner.clearPasswordButton);

        owner.updateLoginButton();

        // The flag is only set here; autoFillPassword is what resets it.
        if (!owner.passwordEdited && !owner.passwordInput.getText().toString().equals(owner.lastAutoFillPassword)) {
            owner.passwordEdited = true;
        }
    }
}
