/*
 * Handles a suggestion picked from the account dropdown. It passes the field's text, which now
 * holds the picked name, through fillAccount, which may auto-fill a password placeholder, and then
 * moves focus to the password field.
 */
package com.netease.mpay.app;

import android.view.View;
import android.widget.AdapterView;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final UrsLoginDelegate owner;

    AccountItemClickListener(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    public void onItemClick(AdapterView av, View view, int index, long id) {
        String username = owner.accountInput.getText().toString();
        owner.fillAccount(username, false, true);
        owner.passwordInput.requestFocus();
    }
}
