package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

/** "Log in with another account": from the kept accounts to the login channels, with a way back. */
class OtherLoginClickListener extends ViewUtils.SafeClickListener {
    final LoginPage page;

    OtherLoginClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View view) {
        page.showLoginChannels();
        page.backButton.setVisibility(View.VISIBLE);
    }
}
