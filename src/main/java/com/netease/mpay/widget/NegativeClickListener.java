/*
 * Handles the negative button of an AlertHelper alert. It reports BUTTON_NEGATIVE to the caller's
 * listener, if there is one, then always dismisses the dialog. The listener therefore runs while
 * the dialog is still showing.
 */
package com.netease.mpay.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    final AlertHelper owner;
	final DialogInterface.OnClickListener listener;
    final AlertDialog dialog;

    NegativeClickListener(AlertHelper owner, DialogInterface.OnClickListener listener, AlertDialog dialog) {
        this.owner = owner;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.dismiss();
    }
}
