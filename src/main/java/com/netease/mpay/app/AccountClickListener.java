/*
 * Shows the account field's cursor on each click, undoing the hidden cursor that account-dropdown
 * setup applies when extra info prefills the account.
 */
package com.netease.mpay.app;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
    final UrsLoginDelegate owner;

    AccountClickListener(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    public void onClick(View v) {
        owner.accountInput.setCursorVisible(true);
    }
}
