package com.netease.mpay;

import android.app.Dialog;
import android.view.View;

/** The mobile-card page's exit dialog: goes back to the game. */
class ExitConfirmListener implements View.OnClickListener {
    final McardPayPage page;
    final Dialog dialog;

    ExitConfirmListener(McardPayPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        page.returnResult();
    }
}
