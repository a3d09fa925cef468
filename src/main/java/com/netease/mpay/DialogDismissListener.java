/*
 * A view click handler that closes the dialog it was built with by calling dismiss on it.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final EcardPayPage owner;
    final Dialog dialog;

    DialogDismissListener(EcardPayPage owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
