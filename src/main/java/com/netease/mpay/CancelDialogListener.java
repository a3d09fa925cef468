/*
 * Click handler for the login error alert. Its button closes the activity of the
 * ShareLoginDelegate that owns the callback.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final LoginPageCallback owner;

    CancelDialogListener(LoginPageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.activity.finish();
    }
}
