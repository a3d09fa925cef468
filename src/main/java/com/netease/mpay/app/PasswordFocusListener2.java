package com.netease.mpay.app;

import android.view.View;

class PasswordFocusListener2 implements View.OnFocusChangeListener {
    final UrsLoginDelegate owner;

    PasswordFocusListener2(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Clear-button visibility depends on focus, so it is refreshed here.
        owner.updateClearButton(owner.passwordInput, owner.clearPasswordButton);
    }
}
