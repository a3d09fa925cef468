/*
 * Click handler for a dialog button that opens ActivationActivity from the settings activity. It
 * does this for any button, since the which argument is ignored.
 */
package com.netease.mkeylibcore.activity;

import android.content.DialogInterface;
import android.content.Intent;

class MkeySettingsActivationDialogListener implements DialogInterface.OnClickListener {
    final MkeySettingsActivity activity;

    MkeySettingsActivationDialogListener(MkeySettingsActivity value) {
        this.activity = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, ActivationActivity.class);
        this.activity.startActivity(intent);
    }
}
