/*
 * On every focus change of the password field, has the delegate refresh that field's clear button
 * through updateClearButton.
 */
package com.netease.mpay.app;

import android.view.View;

class UrsPasswordFocusListener implements View.OnFocusChangeListener {
    final UrsLoginDelegate owner;

    UrsPasswordFocusListener(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        owner.updateClearButton(owner.passwordInput, owner.clearPasswordButton);
    }
}
