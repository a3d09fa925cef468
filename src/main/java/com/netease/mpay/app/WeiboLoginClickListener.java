package com.netease.mpay.app;

import android.view.View;

import com.netease.mpay.app.widget.KeyboardUtils;

/**
 * Bound only when the account settings are locked.
 */
class WeiboLoginClickListener extends KeyboardUtils.SafeClickListener {

    final NewLoginDelegate owner;

    WeiboLoginClickListener(NewLoginDelegate owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.startWeiboLogin();
    }
}
