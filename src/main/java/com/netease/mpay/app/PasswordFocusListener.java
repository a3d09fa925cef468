/*
 * Re-checks the password clear icon and login button on each focus change, since both depend on
 * the field having focus.
 */
package com.netease.mpay.app;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final MobileLoginFragment owner;

    PasswordFocusListener(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.updatePasswordClear(owner.passwordInput, owner.passwordClear);
    }
}
