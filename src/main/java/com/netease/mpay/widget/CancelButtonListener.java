/*
 * Closes the wrapped dialog on click, then reports through ClickCallback; the callback is called
 * without a null check, so it must be set.
 */
package com.netease.mpay.widget;

import android.view.View;

class CancelButtonListener implements View.OnClickListener {

    final AlertDialogWrapper dialog;
    final AlertDialogWrapper.ClickCallback callback;

    CancelButtonListener (AlertDialogWrapper dialog, AlertDialogWrapper.ClickCallback callback){
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick( View v ) {
        dialog.dialog.dismiss();
        callback.onClick();
    }
}
