package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

/** Cancels the login as the back key does, and closes the page. */
class CancelLoginClickListener extends ViewUtils.SafeClickListener {
    final LoginPage page;

    CancelLoginClickListener(LoginPage page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View view) {
        page.onBackPressed();
        page.activity.finish();
    }
}
