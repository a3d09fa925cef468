/*
 * Click handler that empties the password field of the bind page.
 */
package com.netease.mpay;

import android.view.View;

class PasswordClearListener implements View.OnClickListener {

    PasswordClearListener(BindUrsLoginPage page) {
        this.page = page;
    }

    final BindUrsLoginPage page;

    @Override
    public void onClick(View v) {
        page.passwordInput.setText("");
    }
}
