package com.netease.mpay.app;

import android.view.View;

import com.netease.mpay.app.widget.KeyboardUtils;

/**
 * Tapping the password tab switches the fragment to password mode.
 */
class PasswordTabClick extends KeyboardUtils.SafeClickListener {
    final MobileLoginFragment owner;

    PasswordTabClick(MobileLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.switchLoginMode(false);
    }
}
