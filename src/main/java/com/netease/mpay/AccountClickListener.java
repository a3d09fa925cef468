package com.netease.mpay;

import android.view.View;

/** The user centre's account name: opens the account's management, as its tool does. */
class AccountClickListener implements View.OnClickListener {
    final LoginCenterPage page;

    AccountClickListener(LoginCenterPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.new ToolClickListener(13).onClick(view);
    }
}
