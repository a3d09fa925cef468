/*
 * Routes a tap on the exit dialog's cancel view into the dialog's own back-press handling, so
 * cancel and back behave alike.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ViewUtils;

class CancelClickListener extends ViewUtils.SafeClickListener {
    final ExitGameDialog owner;

    CancelClickListener(ExitGameDialog owner){
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.onBackPressed();
    }
}
