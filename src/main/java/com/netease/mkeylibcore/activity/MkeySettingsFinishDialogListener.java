/*
 * Dialog button handler that closes the settings activity by calling finish(), whichever dialog or
 * button triggered it.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;

class MkeySettingsFinishDialogListener implements DialogInterface.OnClickListener {
    final MkeySettingsActivity activity;

    MkeySettingsFinishDialogListener(MkeySettingsActivity value) {
        this.activity = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
