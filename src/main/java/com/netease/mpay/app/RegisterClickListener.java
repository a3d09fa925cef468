package com.netease.mpay.app;

import android.view.View;

import com.netease.mpay.app.widget.KeyboardUtils;

/**
 * Opens registration prefilled with the stored registerAccount.
 */
class RegisterClickListener extends KeyboardUtils.SafeClickListener {
    final UrsLoginDelegate owner;

    RegisterClickListener(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    protected void onSafeClick(View view) {
        if (owner.accountInfo.autoLogin) {
        }
        owner.startRegister(owner.accountInfo.registerAccount);
    }
}
