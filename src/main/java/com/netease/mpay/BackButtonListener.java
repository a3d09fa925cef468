/*
 * Handles the back button on the URS bind-login page: in mode 2 it first calls the callback's
 * onBack, then it always finishes the activity with result code 1.
 */
package com.netease.mpay;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final BindUrsLoginPage page;

    BackButtonListener(BindUrsLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.mode == 2) {
            if (page.callback != null) {
                page.callback.onBack();
            }
        }
        page.activity.setResult(1);
        page.activity.finish();
    }
}
