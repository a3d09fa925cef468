/*
 * Switches the login fragment to password mode, which shows the password layout, binds its
 * listeners and focuses the field.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import android.view.View;


class PasswordTabClick extends ViewUtils.SafeClickListener {
    final MobileLoginFragment owner;

    PasswordTabClick(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.switchLoginMode(false);
    }
}
