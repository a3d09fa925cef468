/*
 * Closes the dialog it was built with when the view it listens to is clicked; which view was
 * clicked does not matter.
 */
package com.alipay.android.mini.util;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
