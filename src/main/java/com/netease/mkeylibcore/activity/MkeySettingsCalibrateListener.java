/*
 * Click handler on the settings screen that opens CalibrateActivity for a result under request
 * code 3. The click does nothing when the settings activity's checkActivated() returns true.
 */
package com.netease.mkeylibcore.activity;

import android.content.Intent;
import android.view.View;

class MkeySettingsCalibrateListener implements View.OnClickListener {
    final MkeySettingsActivity activity;

    MkeySettingsCalibrateListener(MkeySettingsActivity value) {
        this.activity = value;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.checkActivated()) {
            return;
        }
        Intent intent = new Intent(this.activity, CalibrateActivity.class);
        this.activity.startActivityForResult(intent, 3);
    }
}
