/*
 * Click handler on the settings screen that opens ViewEkeySnActivity for a result under request
 * code 2. The click does nothing when the settings activity's checkActivated() returns true.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.view.View;

class MkeySettingsEkeySnListener implements View.OnClickListener {
    final MkeySettingsActivity activity;

    MkeySettingsEkeySnListener(MkeySettingsActivity value) {
        this.activity = value;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.checkActivated()) {
            return;
        }
        Intent intent = new Intent(this.activity, ViewEkeySnActivity.class);
        this.activity.startActivityForResult(intent, 2);
    }
}
