package com.netease.mpay;

import android.view.View;

/** The URS login page's "forgot password": opens the password web page for the game. */
class ForgetPasswordListener implements View.OnClickListener {

    final UrsLoginPage page;

    ForgetPasswordListener(UrsLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        ForgetPasswordClickListener.open(page, page.appId, null, page.loginInfo);
    }
}
