/*
 * Empties the password field; the password text watcher then refreshes the clear and login buttons
 * in response.
 */
package com.netease.mpay.app;

import android.view.View;

class ClearPasswordListener implements View.OnClickListener {
    final UrsLoginDelegate owner;

    ClearPasswordListener(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    public void onClick(View view) {
        owner.passwordInput.setText("");
    }
}
