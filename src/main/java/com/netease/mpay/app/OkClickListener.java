/*
 * Alert button handler created in LoginDialogListener.onFailure; any tap reports onDialogFinish on
 * the api's authenticationCallback.
 */
package com.netease.mpay.app;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final LoginDialogListener parent;

    OkClickListener(LoginDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.api.authenticationCallback.onDialogFinish();
    }
}
