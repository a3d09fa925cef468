/*
 * Empties the fragment's password field; its text watcher then hides the clear icon and disables
 * login.
 */
package com.netease.mpay.app;

import android.view.View;

class PasswordClearClick implements View.OnClickListener {
    final MobileLoginFragment owner;

    PasswordClearClick(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.passwordInput.setText("");
    }
}
