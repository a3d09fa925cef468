/*
 * Starts the registration screen with the register URL from the account settings; the click
 * arrives through the onSafeClick hook of its base listener.
 */
package com.netease.mpay.app;

import com.netease.mpay.widget.ViewUtils;
import android.view.View;


class RegisterClickListener extends ViewUtils.SafeClickListener {
    final UrsLoginDelegate owner;

    RegisterClickListener(UrsLoginDelegate delegate) {
        owner = delegate;
    }

    @Override
    protected void onSafeClick(View view) {
        if (owner.accountInfo.statsEnabled) {
        }
        owner.startRegister(owner.accountInfo.registerUrsUrl);
    }
}
