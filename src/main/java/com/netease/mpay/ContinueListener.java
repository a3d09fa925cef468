/*
 * Click handler for the exit dialog's continue button: it only dismisses the dialog, so the page
 * and the flow carry on unchanged.
 */
package com.netease.mpay;

import android.app.Dialog;
import android.view.View;

class ContinueListener implements View.OnClickListener
{
    final ECardActivity activity;
    final Dialog dialog;

    ContinueListener(ECardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
