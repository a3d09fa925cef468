package com.netease.mpay.app;

import android.view.View;

/**
 * The "new login" row of the kept accounts.
 */
class NewLoginListener implements View.OnClickListener {
    final KeptLoginActivity.AccountListAdapter holder;

    NewLoginListener(KeptLoginActivity.AccountListAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.outer.launchLogin(false);
    }
}
