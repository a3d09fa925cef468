package com.netease.mpay.app;

import android.view.View;

import com.netease.mpay.app.widget.KeyboardUtils;

/**
 * Starts the relogin flow with a null reason. Bound only when the settings are disabled.
 */
class MobileLoginClickListener extends KeyboardUtils.SafeClickListener {

    final NewLoginDelegate owner;

    MobileLoginClickListener(NewLoginDelegate owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.startReloginFlow((LoginActivityBase.ReloginReason) null);
    }
}
