/*
 * Close-button handler for the bind page, run through SafeClickListener's onSafeClick, that
 * finishes the activity with result code 2.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class ClosePageListener extends ViewUtils.SafeClickListener {

    ClosePageListener(BindUrsLoginPage page) {
        this.page = page;
    }

    final BindUrsLoginPage page;

    @Override
    protected void onSafeClick(View v) {
        page.activity.setResult(2);
        page.activity.finish();
    }
}
