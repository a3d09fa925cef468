/*
 * Closes the wrapped dialog on click, then calls onPositive on the DualClickCallback, which must
 * be non-null because it is called unchecked.
 */
package com.netease.mpay.widget;

import android.view.View;

class PrimaryButtonListener implements View.OnClickListener {

    final AlertDialogWrapper dialog;
    final AlertDialogWrapper.DualClickCallback callback;

    PrimaryButtonListener( AlertDialogWrapper dialog, AlertDialogWrapper.DualClickCallback callback ) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick( View v ) {
        dialog.dialog.dismiss();
        callback.onPositive();
    }
}
