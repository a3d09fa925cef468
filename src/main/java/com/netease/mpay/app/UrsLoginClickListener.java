package com.netease.mpay.app;

import android.view.View;

import com.netease.mpay.app.widget.KeyboardUtils;

/**
 * Starts URS login with null login info.
 */
class UrsLoginClickListener extends KeyboardUtils.SafeClickListener {

    final NewLoginDelegate owner;

    UrsLoginClickListener(NewLoginDelegate owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.startUrsLogin((LoginActivityBase.UrsLoginInfo) null);
    }
}
