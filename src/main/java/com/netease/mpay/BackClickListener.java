package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

/** Back from the login channels to the kept accounts. */
class BackClickListener extends ViewUtils.SafeClickListener {
    final LoginPage page;

    BackClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View view) {
        page.showKeptLogins();
    }
}
